/*
 * Declares the callbacks an implementation must provide, taking a view group, a model with an
 * impression activity, an error, or boolean flags; several return booleans or a ViewGroup.
 */
package com.chartboost.sdk.impl;

import android.view.ViewGroup;

import com.chartboost.sdk.internal.Model.CBError;
import com.chartboost.sdk.view.CBImpressionActivity;

public interface ja_2 {
   void a(ViewGroup viewGroup);

   void a(ea model, CBImpressionActivity activity);

   void a(CBError.b error);

   void a(boolean value);

   void b(boolean value);

   void c(boolean value);

   void d(boolean value);

   void f();

   boolean g();

   boolean h();

   void i();

   boolean j();

   ViewGroup k();

   boolean l();

   void m();

   void n();

   void onResume();

   void onStart();
}
