// Stand-in for the exit-dialog library's listener: told when the user confirms leaving the app.
package com.hsmobile.hsexitapp;

public interface ExitListener {
	void onExit();
}
