/*
 * Maps a HashMap result through one of two RawWorkInfoDao_Impl helpers, tag 0 to b and any other
 * tag to a, always passing the DAO captured at construction.
 */
package androidx.work.impl.model;

import functions.ResultMapper;

import java.util.HashMap;

public final class a implements ResultMapper {
    public final int c;
    public final RawWorkInfoDao_Impl d;

    public a(RawWorkInfoDao_Impl rawWorkInfoDao_Impl, int i) {
        this.c = i;
        this.d = rawWorkInfoDao_Impl;
    }

    @Override // functions.ResultMapper
    public final Object invoke(Object obj) {
        switch (this.c) {
            case 0:
                return RawWorkInfoDao_Impl.b(this.d, (HashMap) obj);
            default:
                return RawWorkInfoDao_Impl.a(this.d, (HashMap) obj);
        }
    }
}
