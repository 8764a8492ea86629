/*
 * Bundles three test functions behind one predicate type, chosen by an int tag at construction,
 * with the stored object as the captured operand. Tag 0 checks an Intent against a Set via
 * EmbeddingAdapter.c, tag 1 checks an Activity against a Set via EmbeddingAdapter.b, and any other
 * tag accepts an IdEntry only when the captured ElementSet's entries lack it.
 */
package androidx.window.embedding;

import model.IdEntry;
import model.ElementSet;

import android.app.Activity;
import android.content.Intent;

import j$.util.function.Predicate$_CC;

import java.util.Set;

public final class a implements java.util.function.Predicate {
    public final int a;
    public final Object b;

    public a(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.util.function.Predicate
    public final java.util.function.Predicate and(java.util.function.Predicate predicate) {
        int i = this.a;
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override // java.util.function.Predicate
    public final java.util.function.Predicate negate() {
        int i = this.a;
        return Predicate$_CC.$default$negate(this);
    }

    @Override // java.util.function.Predicate
    public final java.util.function.Predicate or(java.util.function.Predicate predicate) {
        int i = this.a;
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // A tag paired with the wrong argument or captured type ends in ClassCastException from
        // the casts below.
        switch (this.a) {
            case 0:
                Set set = (Set) this.b;
                Intent intent = (Intent) obj;
                return EmbeddingAdapter.c(set, intent);
            case 1:
                Set set2 = (Set) this.b;
                Activity activity = (Activity) obj;
                return EmbeddingAdapter.b(set2, activity);
            default:
                IdEntry idEntry = (IdEntry) obj;
                ElementSet elementSet = (ElementSet) this.b;
                // Negated membership: an entry already in entries gives false and any other gives
                // true.
                return !elementSet.entries.contains(idEntry);
        }
    }
}
