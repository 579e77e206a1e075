package com.veldebex.applepay;

public final class R {
  private R() {}
}
