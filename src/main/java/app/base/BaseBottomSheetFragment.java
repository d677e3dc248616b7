/*
 * Base class for bottom-sheet dialog fragments: it builds the sheet's content from a subclass
 * layout, gives each instance an injection component and sends MessageView calls to ToastUtils.
 * onCreate assigns an id, restored from the saved state or taken from a shared counter, and looks
 * up or stores the ComponentFactory for that id in a static map. onSaveInstanceState writes the id
 * back, so a recreated instance finds the same factory, and onDestroy drops the entry unless the
 * activity is changing configuration. The dialog is a FullWidthBottomSheetDialog, whose content
 * view setupDialog inflates and then hands to onDialogViewCreated.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.di.ComponentFactory;
import app.di.ComponentInjector;
import app.di2.DialogFragmentHelper;
import app.util.ToastUtils;

import gc.a_2;

import w8.b_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment
    implements MessageView {

  public b_2 subscriptions;

  /**
   * Shared by every instance of this class, it maps a fragment id to the factory that built its
   * component, so an entry outlives a single instance across a configuration change.
   */
  private static final Map<Long, ComponentFactory> componentCache = new HashMap<>();
  /**
   * Supplies ids for new instances: getAndIncrement gives 0 to the first one, 1 to the next, and
   * so on.
   */
  private static final AtomicLong nextId = new AtomicLong(0);
  protected boolean ready = false;
  private ComponentInjector component;
  private long fragmentId;
  private boolean pending = false;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    a_2.h("## onActivityCreated %s", getClass().getSimpleName());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    a_2.h("## onAttach %s", getClass().getSimpleName());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    a_2.h("## onCreate %s", getClass().getSimpleName());
    // Example: a sheet created for the first time gets id 0 from the counter; after a rotation the
    // bundle holds 0 under KEY_DIALOGFRAGMENT_ID, so the lookup below hits and reuses the factory
    // stored for 0. The key must match the one written in onSaveInstanceState.
    fragmentId = savedInstanceState != null ? savedInstanceState.getLong("KEY_DIALOGFRAGMENT_ID")
        : nextId.getAndIncrement();
    ComponentFactory factory;
    if (!componentCache.containsKey(fragmentId)) {
      a_2.h("Creating new ConfigPersistentComponent id=%d", fragmentId);
      // requireActivity throws IllegalStateException if the fragment is not attached, so this
      // lookup depends on onCreate running after onAttach.
      factory = APAWlApp.get(requireActivity()).getAppComponent().getComponentFactory();
      componentCache.put(fragmentId, factory);
    } else {
      a_2.h("Reusing ConfigPersistentComponent id=%d", fragmentId);
      factory = componentCache.get(fragmentId);
    }
    // A new injector is built on every onCreate even when the factory is reused; only the factory
    // is kept across recreation.
    component = factory.createComponentInjector(
        new DialogFragmentHelper(this));

    subscriptions = new b_2();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    a_2.h("## onCreateDialog %s", getClass().getSimpleName());
    // getTheme passes the fragment's dialog style on to the sheet dialog.
    return new FullWidthBottomSheetDialog(requireActivity(), getTheme());
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    a_2.h("## onCreateView %s", getClass().getSimpleName());
    // The content is not created here, because setupDialog sets it directly on the dialog.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @LayoutRes
  protected abstract int getLayoutResId();

  /**
   * Hook called at the end of setupDialog with the freshly inflated content view; empty by
   * default.
   */
  protected void onDialogViewCreated(Dialog dialog, View view) {
  }

  @Override
  public void onDestroy() {
    a_2.h("## onDestroy %s", getClass().getSimpleName());
    // Destroy the ConfigPersistentComponent if there isn't going to be a
    // configuration change

    if (!requireActivity().isChangingConfigurations()) {
      a_2.h("Clearing ConfigPersistentComponent id=%d", fragmentId);
      componentCache.remove(fragmentId);
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    a_2.h("## onDestroyView %s", getClass().getSimpleName());
  }

  @Override
  public void onDetach() {
    super.onDetach();
    a_2.h("## onDetach %s", getClass().getSimpleName());
  }

  @Override
  public void onPause() {
    super.onPause();
    a_2.h("## onPause %s", getClass().getSimpleName());
  }

  @Override
  public void onResume() {
    super.onResume();
    a_2.h("## onResume %s", getClass().getSimpleName());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    a_2.h("## onSaveInstanceState %s", getClass().getSimpleName());

    outState.putLong("KEY_DIALOGFRAGMENT_ID", fragmentId);
  }

  @Override
  public void onStart() {
    super.onStart();
    a_2.h("## onStart %s", getClass().getSimpleName());
  }

  @Override
  public void onStop() {
    super.onStop();
    a_2.h("## onStop %s", getClass().getSimpleName());

    if (subscriptions != null) {
      subscriptions.d();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    a_2.h("## onViewCreated %s", getClass().getSimpleName());

  }

  @SuppressLint("RestrictedApi")
  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    a_2.h("## setupDialog %s", getClass().getSimpleName());

    // Inflated with a null parent, so the layout's root is first attached when setContentView adds
    // it to the dialog.
    View view = View.inflate(getContext(), getLayoutResId(), null);

    dialog.setContentView(view);

    // Runs after setContentView, so subclasses can find views through either the view or the
    // dialog.
    onDialogViewCreated(dialog, view);
  }

  public ComponentInjector getComponent() {
    return component;
  }

  @Override
  public void showMessageRes(int titleResId) {
    // Unlike the other message methods, this one uses requireActivity, which throws
    // IllegalStateException when the fragment is detached instead of passing null on.
    ToastUtils.showToastRes(requireActivity(), titleResId);
  }

  // The sheets have no progress view, so the loading states show nothing.
  @Override
  public void showLoading() {}

  @Override
  public void hideLoading() {}

  @Override
  public void showToastText(String msg) {
    ToastUtils.showToastText(getActivity(), msg);
  }

  @Override
  public void showMessageText(String msg) {
    ToastUtils.showMessageText(getActivity(), msg);
  }

  @Override
  public void showToastRes(int msgId) {
    ToastUtils.showToastRes(getActivity(), msgId);
  }

  @Override
  public void showAlert(String msg) {
    ToastUtils.showAlert(getActivity(), msg);
  }

  /**
   * Returns the host activity, or null when the fragment is detached.
   */
  @Override
  public Context getContext2() {
    return getActivity();
  }

  @Override
  public void onPrepareOptionsMenu(
      Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Sheet dialog whose window width comes from a dimension resource.
   */
  static class FullWidthBottomSheetDialog
      extends BottomSheetDialog {

    public FullWidthBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
      super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      a_2.h("## onCreate %s", getClass().getSimpleName());

      // Example: if bottom_sheet_width resolves to 0 or less, the window spans the full width; a
      // value of 600 px limits it to 600 px. The height is MATCH_PARENT in both cases.
      int width = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);

      getWindow().setLayout(
          width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
          ViewGroup.LayoutParams.MATCH_PARENT
      );
    }
  }


}
