package com.b.a.b.f;

import android.graphics.Bitmap;

/**
 * Implementation of {@link a_2} that ignores every callback.
 */
public final class c implements a_2 {
	/**
	 * Every callback is empty, so passing this turns off all notifications.
	 */
	@Override
	public final void a() {
	}

	@Override
	public final void a(Bitmap bitmap) {
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}
}
