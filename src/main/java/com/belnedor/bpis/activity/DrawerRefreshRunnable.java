package com.belnedor.bpis.activity;

/**
 * Posted task that calls syncState() on the drawer fragment's drawerToggle.
 */
class DrawerRefreshRunnable implements Runnable {

	final NavigationDrawerFragment drawerFragment;

	DrawerRefreshRunnable(NavigationDrawerFragment drawerFragment) {
		this.drawerFragment = drawerFragment;
	}

	@Override
	public void run() {
		drawerFragment.drawerToggle.syncState();
	}
}
