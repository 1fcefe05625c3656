package com.dalbelio.module.pay;

public final class R {

    private R() {
    }
}
