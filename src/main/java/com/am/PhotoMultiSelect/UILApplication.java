package com.am.PhotoMultiSelect;

import android.app.Application;

import com.b.a.a.a.b.c;
import com.b.a.b.e;
import com.b.a.b.f;

public class UILApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// Application.onCreate runs before any activity is created, so this precedes every
		// BaseActivity field initializer.
		f config = new f.a(getApplicationContext()).a(3).b(3).c(1500000).a()
				.a(new c()).b().c();
		// Initialize ImageLoader with configuration.
		e.a().a(config);
	}
}
