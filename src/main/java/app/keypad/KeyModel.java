package app.keypad;

import java.util.ArrayList;

/**
 * The keys of the remote-control pad that KeypadAdapter shows: one KeyButton per key, in the order
 * they are added.
 */
public final class KeyModel {
   public ArrayList transcoders;
}
