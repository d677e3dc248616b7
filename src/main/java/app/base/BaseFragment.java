/*
 * Base class for screen fragments: it inflates a subclass layout, gives each instance an injection
 * component that is kept per fragment id across configuration changes, and tracks whether the
 * fragment is actually shown. onResume, onPause and onHiddenChanged feed handleVisibility, which
 * decides whether to call showFragment or hideFragment. Showing subscribes to the network and
 * maintenance event streams; hiding disposes those subscriptions and clears the visible flag.
 * Network events update hasInternet and call the connected or disconnected hooks, and maintenance
 * events reach onMaintenanceEvent only while subscribed. The fields set through
 * BaseFragmentInjector must be in place before the fragment is first shown.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.di.ComponentFactory;
import app.di.FragmentInjector;
import app.di2.FragmentModule;
import app.bus2.ClockSource;
import app.bus2.SessionStore;
import app.util.Disposables;
import app.util.LogUtils;
import app.util.OptionalValue;
import app.util.ToastUtils;
import app.util.ViewHelper;

import gc.a_2;

import w8.b_2;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseFragment
    extends Fragment
    implements MessageView {

  /**
   * Static map from fragment id to the factory that built its injector; onCreate adds or reuses
   * entries and onDestroy removes them.
   */
  private static final Map<Long, ComponentFactory> componentCache = new HashMap<>();
  private static final AtomicLong nextId = new AtomicLong(0);
  protected b_2 subscriptions;
  protected boolean hasInternet = false;
  protected boolean visibleFlag = false;
  public boolean viewCreated = false;
  /**
   * This field and the next two are filled by BaseFragmentInjector; showFragment and
   * onPrepareOptionsMenu call them without null checks.
   */
  ClockSource networkEvents;
  SessionStore maintenanceEvents;
  ViewHelper menuTinter;
  /**
   * Set from R.id.progress_loading in onCreateView; it stays null if the layout has no such view,
   * and then showLoading and hideLoading do nothing.
   */
  View progressView;

  private Disposable networkSubscription, maintenanceSubscription;
  private FragmentInjector component;
  private long fragmentId;

  /**
   * Inside MainActivity with a tag, show and hide events always act, while resume and pause act
   * only if MainActivity reports this tag as the current fragment, so resuming a fragment that is
   * not current does not subscribe it.
   */
  private void handleVisibility(VisibilityEvent event) {
    if (getActivity() instanceof MainActivity && getTag() != null) {
      final boolean isCurrent = ((MainActivity) getActivity()).isCurrentFragment(getTag());

      if (event == VisibilityEvent.ONSHOW)
        showFragment();
      else if (event == VisibilityEvent.ONHIDE)
        hideFragment();
      else if (event == VisibilityEvent.ONRESUME && isCurrent)
        showFragment();
      else if (event == VisibilityEvent.ONPAUSE && isCurrent)
        hideFragment();
    } else {
      // Outside that case the hidden state decides: ONSHOW or ONRESUME show only a fragment that
      // is not hidden, ONHIDE always hides, and ONPAUSE hides only a fragment that is not hidden.
      // Example: pausing a fragment already hidden through onHiddenChanged calls nothing, since
      // ONHIDE has already run hideFragment.
      if (event == VisibilityEvent.ONSHOW || event == VisibilityEvent.ONRESUME) {
        if (!isHidden())
          showFragment();
      } else if (event == VisibilityEvent.ONHIDE || event == VisibilityEvent.ONPAUSE)
        if (event == VisibilityEvent.ONHIDE || !isHidden())
          hideFragment();
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    a_2.h("## onActivityCreated %s", getDebugName());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    a_2.h("## onAttach %s", getDebugName());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    a_2.h("## onCreate %s", getDebugName());

    // Same id scheme as the bottom-sheet base class, but under KEY_FRAGMENT_ID and with its own
    // counter and cache, so ids of the two classes can overlap without sharing factories.
    fragmentId = savedInstanceState != null ? savedInstanceState.getLong("KEY_FRAGMENT_ID")
        : nextId.getAndIncrement();

    ComponentFactory factory;

    if (!componentCache.containsKey(fragmentId)) {
      a_2.h("Creating new ConfigPersistentComponent id=%d", fragmentId);
      // getActivity is used here, so the fragment must be attached when onCreate runs.
      factory = APAWlApp.get(getActivity()).getAppComponent().getComponentFactory();
      componentCache.put(fragmentId, factory);
    } else {
      a_2.h("Reusing ConfigPersistentComponent id=%d", fragmentId);
      factory = componentCache.get(fragmentId);
    }
    // The injector is rebuilt on every onCreate; only the factory survives a configuration change.
    component = factory.createFragmentInjector(new FragmentModule(this));

    subscriptions = new b_2();
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    a_2.h("## onCreateView %s", getDebugName());

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    final View view = inflater.inflate(getLayoutResId(), container, false);

    progressView = view.findViewById(R.id.progress_loading);

    // onViewReady runs after progressView is looked up but before onViewCreated, so viewCreated is
    // still false inside it.
    onViewReady();

    return view;
  }

  @LayoutRes
  protected abstract int getLayoutResId();

  @Override
  public void onDestroy() {
    a_2.h("## onDestroy %s", getDebugName());
    // Destroy the ConfigPersistentComponent if there isn't going to be a
    // configuration change
    if (!getActivity().isChangingConfigurations()) {
      a_2.h("Clearing ConfigPersistentComponent id=%d", fragmentId);
      componentCache.remove(fragmentId);
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    a_2.h("## onDestroyView %s", getDebugName());

  }

  @Override
  public void onDetach() {
    super.onDetach();
    a_2.h("## onDetach %s", getDebugName());
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      a_2.h("## onHide %s", getDebugName());
      handleVisibility(VisibilityEvent.ONHIDE);
    } else {
      a_2.h("## onShow %s", getDebugName());
      handleVisibility(VisibilityEvent.ONSHOW);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    a_2.h("## onPause %s", getDebugName());

    handleVisibility(VisibilityEvent.ONPAUSE);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    // menuTinter must already be injected; the icons are tinted with R.color.toolbar_icon_tint
    // every time the menu is prepared.
    menuTinter.tintMenuIcons(getActivity(), menu, R.color.toolbar_icon_tint);
  }

  @Override
  public void onResume() {
    super.onResume();
    a_2.h("## onResume %s", getDebugName());

    handleVisibility(VisibilityEvent.ONRESUME);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    a_2.h("## onSaveInstanceState %s", getDebugName());

    outState.putLong("KEY_FRAGMENT_ID", fragmentId);
  }

  @Override
  public void onStart() {
    super.onStart();
    a_2.h("## onStart %s", getDebugName());
    // getTitle returns null by default; subclasses override it to set the activity title each time
    // the fragment starts.
    getActivity().setTitle(getTitle());
  }

  @Override
  public void onStop() {
    super.onStop();
    a_2.h("## onStop %s", getDebugName());

    if (subscriptions != null)
      subscriptions.d();

  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    a_2.h("## onViewCreated %s", getDebugName());

    // Set once the view exists and never reset in this class, not even in onDestroyView.
    viewCreated = true;
  }

  public String getTitle() {
    return null;
  }

  @Override
  public void showToastText(String message) {
    ToastUtils.showToastText(getActivity(), message);
  }

  @Override
  public void showToastRes(int textRes) {
    // Uses showToastResLong, while showMessageRes below uses showToastRes.
    ToastUtils.showToastResLong(getActivity(), textRes);
  }

  @Override
  public void showMessageText(String message) {
    ToastUtils.showMessageText(getActivity(), message);
  }

  @Override
  public void showAlert(String message) {
    ToastUtils.showAlert(getActivity(), message);
  }

  @Override
  public Context getContext2() {
    return getActivity();

  }

  /**
   * Reflects the last network event received while the fragment was shown; it stays false until
   * the first event arrives.
   */
  public boolean isNetworkAvailable() {
    return hasInternet;
  }

  public boolean isShowing() {
    return visibleFlag;
  }

  protected void onViewReady() {

  }

  /**
   * When connected is true, onInternetConnected2 runs; otherwise onNoInternetConnection runs
   * first, followed by onNetworkLost.
   */
  protected void onNetworkChanged(boolean connected, boolean limited) {
    hasInternet = connected;

    if (connected) {
      onInternetConnected2();
    } else {
      onNoInternetConnection();
      onNetworkLost();
    }
  }

  public String getDebugName() {
    // Example: an instance of a subclass named NewsFragment yields "NewsFragment(id=12345678)";
    // the identity hash tells apart two instances of the same class in the log.
    return getClass().getSimpleName() + "(id=" + System.identityHashCode(this) + ")";
  }

  protected void onInternetConnected2() {
    a_2.h("NETWORK - onInternetConnected %s", getDebugName());
  }

  protected void onNetworkLost() {
  }

  protected void onNoInternetConnection() {
    a_2.h("NETWORK - onNoInternetConnection %s", getDebugName());
  }

  protected void onMaintenanceEvent(boolean maintenanceMode, String reason, boolean isForced) {
    if (isShowing())
      a_2.h("## MAINTENANCE - onMaintenanceEvent (%s) - %s", maintenanceMode,
          getDebugName());
  }

  @Override
  public void showMessageRes(int msgId) {
    ToastUtils.showToastRes(getActivity(), msgId);
  }

  public void setVisible(boolean visibleFlag) {
    this.visibleFlag = visibleFlag;
  }


  /**
   * This getter and the next four all return the same injector under different names.
   */
  public FragmentInjector getComponent() {
    return component;
  }

  public FragmentInjector component() {
    return component;
  }

  public FragmentInjector fragmentComponent() {
    return component;
  }

  public FragmentInjector getFragmentComponent() {
    return component;
  }

  public FragmentInjector getUiComponent() {
    return component;
  }

  private void onNetworkEvent(ClockSource.NetworkEvent networkEvent) throws Exception {
    final String TAG = LogUtils.callerTag();

    a_2.k(TAG).a("NETWORK - received - %s", networkEvent);

    onNetworkChanged(networkEvent.isConnected(), networkEvent.isConnectionLimited());
  }

  /**
   * An empty value is ignored. A present value is cast to MaintenanceEvent, passed to
   * onMaintenanceEvent, and only after that marked as consumed through consumeMaintenance.
   */
  private void processMaintenance(OptionalValue obj) throws Exception {
    if (obj.isPresent()) {
      a_2.d("## MAINTENANCE - processed by (%s)", getDebugName());
      onMaintenanceEvent(
          ((SessionStore.MaintenanceEvent) obj.get()).isActive(),
          ((SessionStore.MaintenanceEvent) obj.get()).message(),
          ((SessionStore.MaintenanceEvent) obj.get()).isForced());

      maintenanceEvents.consumeMaintenance();
    }
  }

  enum VisibilityEvent {
    ONRESUME, ONPAUSE, ONHIDE, ONSHOW

  }

  /**
   * Clears the visible flag and drops both event subscriptions, so the fragment stops reacting to
   * events until showFragment runs again.
   */
  protected void hideFragment() {
    a_2.h("## onHideFragment %s", getDebugName());
    setVisible(false);
    Disposables.dispose(maintenanceSubscription);
    Disposables.dispose(networkSubscription);
  }

  protected void showFragment() {
    a_2.h("## onShowFragment %s", getDebugName());
    setVisible(true);

    final BaseFragment fragment = this;

    // Disposing before resubscribing keeps at most one subscription per stream when showFragment
    // runs twice in a row, for example on ONRESUME and then ONSHOW.
    Disposables.dispose(networkSubscription);
    networkSubscription = networkEvents.observeNetworkEvents()
        .subscribe(event -> fragment.onNetworkEvent(event));

    // Maintenance events are handled on the main thread
    Disposables.dispose(maintenanceSubscription);
    maintenanceSubscription = maintenanceEvents.observeEvents()
        .observeOn(v8.a_2.a())
        .subscribe(event -> fragment.processMaintenance(event));
  }

  @Override
  public void showLoading() {
    if (progressView != null) {
      // Posting to the main looper lets this be called from any thread; the visibility changes on
      // a later main-thread turn, not immediately.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          progressView.setVisibility(View.VISIBLE);
        }
      });
    }
  }

  @Override
  public void hideLoading() {
    if (progressView != null) {
      // Same posting as in showLoading; this one hides the progress view.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          progressView.setVisibility(View.GONE);
        }
      });
    }
  }
}
