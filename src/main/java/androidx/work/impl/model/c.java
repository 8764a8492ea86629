/*
 * Maps a HashMap result through one of two WorkSpecDao_Impl helpers, tag 0 to b and any other tag
 * to a, always passing the DAO captured at construction.
 */
package androidx.work.impl.model;

import functions.ResultMapper;

import java.util.HashMap;

public final class c implements ResultMapper {
    public final int c;
    public final WorkSpecDao_Impl d;

    public c(WorkSpecDao_Impl workSpecDao_Impl, int i) {
        this.c = i;
        this.d = workSpecDao_Impl;
    }

    @Override // functions.ResultMapper
    public final Object invoke(Object obj) {
        switch (this.c) {
            case 0:
                return WorkSpecDao_Impl.b(this.d, (HashMap) obj);
            default:
                return WorkSpecDao_Impl.a(this.d, (HashMap) obj);
        }
    }
}
