/*
 * Holds a token with a kind code and optional text; the string constructor sets kind 0 and the
 * copy constructor sets kind 3 with the other token's text.
 */
package app.context;

public final class Token {
    public final int kind;
    public String text;

    public Token(int i) {
        this.kind = i;
    }

    public Token(String str) {
        this.kind = 0;
        this.text = str;
    }

    public Token(Token token) {
        this.kind = 3;
        this.text = token.text;
    }

    @Override
    public String toString() {
        // Only kind 0 prints as "<text>"; any other kind falls back to Object's default form.
        switch (this.kind) {
            case 0:
                return "<" + this.text + ">";
            default:
                return super.toString();
        }
    }
}
