package app.schema;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class SchemaSql {
    /**
     * Has no IF NOT EXISTS, so it fails when the table already exists.
     */
    public static String CREATE_STATEMENT = "create table locations(_id integer, title text, pid integer, enabled integer, name text);";
}
