/*
 * Lazy initializer that reads a long intent extra from its CleanAnimActivity target: kind 0 reads
 * "size" and kind 1 reads "total", each defaulting to 0 and returned boxed. Any other kind throws.
 */
package com.jallavan.master.clean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LongExtraSupplier extends Lambda implements Function0 {
  public final int kind;
  public final Object target;

  @Override
  public final Object invoke() {
    final int selector = kind;
    if (selector != 0) {
      if (selector != 1) {
        throw null;
      }
      return ((CleanAnimActivity) target).getIntent().getLongExtra("total", 0L);
    }
    return ((CleanAnimActivity) target).getIntent().getLongExtra("size", 0L);
  }

  public LongExtraSupplier(final int kind, final Object target) {
    // Arity 0 matches Function0, since invoke takes no arguments.
    super(0);
    this.kind = kind;
    this.target = target;
  }
}
