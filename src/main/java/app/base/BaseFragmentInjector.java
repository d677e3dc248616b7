/*
 * Static setters, one per field, that assign the package-private networkEvents, maintenanceEvents
 * and menuTinter fields of a BaseFragment. BaseFragment reads these fields in showFragment and
 * onPrepareOptionsMenu, so the setters must run before those do.
 */
package app.base;

import app.bus2.ClockSource;
import app.bus2.SessionStore;
import app.util.ViewHelper;

public final class BaseFragmentInjector {

  public static void setMaintenanceEvents(BaseFragment baseFragment,
                                          SessionStore maintenanceEvents) {
    baseFragment.maintenanceEvents = maintenanceEvents;
  }

  public static void setNetworkEvents(BaseFragment baseFragment,
                                      ClockSource networkEvents) {
    baseFragment.networkEvents = networkEvents;
  }

  public static void setMenuTinter(BaseFragment baseFragment,
                                   ViewHelper menuTinter) {
    baseFragment.menuTinter = menuTinter;
  }
}
