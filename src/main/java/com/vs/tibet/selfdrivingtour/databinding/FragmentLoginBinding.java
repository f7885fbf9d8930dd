/*
 * Exposes the login screen's widgets from the fragment_login layout as typed, final fields, so
 * callers reach each view without repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up all thirteen child views by ID in a fixed order and
 * passes them, with the root cast to ConstraintLayout, to the private constructor. The first view
 * it cannot find stops binding with a NullPointerException that names that view's resource, so a
 * binding never holds a null field.
 */
package com.vs.tibet.selfdrivingtour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vs.android.vs_common.account.login.ui.SendSmsTimerTextview;
import com.vs.android.vs_common.ui.TextViewFixTouchConsume;
import com.vs.android.vs_common.ui.VSMainLoginPhoneEditText;
import com.vs.tibet.selfdrivingtour.R;
import com.vs.tibet.selfdrivingtour.ui.GuLuButton;

/**
 * Instances can only be made through bind, which checks every field beforehand, so each field
 * stays non-null for the binding's lifetime.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which lets the interface method return the
   * concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView activityLoginClause;

  @NonNull
  public final SendSmsTimerTextview btnGetCaptcha;

  @NonNull
  public final GuLuButton btnLogin;

  @NonNull
  public final LinearLayoutCompat edEdGetCaptchaContainer;

  @NonNull
  public final EditText edGetCaptcha;

  @NonNull
  public final VSMainLoginPhoneEditText edMobile;

  @NonNull
  public final AppCompatTextView loginAnonymous;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final AppCompatImageView loginIcon;

  @NonNull
  public final AppCompatImageView navigationIcon;

  @NonNull
  public final TextViewFixTouchConsume textContract;

  @NonNull
  public final AppCompatCheckBox textContractCheckbox;

  @NonNull
  public final AppCompatImageView wechatLogin;

  /**
   * Private so that no instance skips the lookups in bind; it only stores the references it is
   * given.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView activityLoginClause, @NonNull SendSmsTimerTextview btnGetCaptcha,
      @NonNull GuLuButton btnLogin, @NonNull LinearLayoutCompat edEdGetCaptchaContainer,
      @NonNull EditText edGetCaptcha, @NonNull VSMainLoginPhoneEditText edMobile,
      @NonNull AppCompatTextView loginAnonymous, @NonNull LinearLayoutCompat loginContainer,
      @NonNull AppCompatImageView loginIcon, @NonNull AppCompatImageView navigationIcon,
      @NonNull TextViewFixTouchConsume textContract, @NonNull AppCompatCheckBox textContractCheckbox,
      @NonNull AppCompatImageView wechatLogin) {
    this.rootView = rootView;
    this.activityLoginClause = activityLoginClause;
    this.btnGetCaptcha = btnGetCaptcha;
    this.btnLogin = btnLogin;
    this.edEdGetCaptchaContainer = edEdGetCaptchaContainer;
    this.edGetCaptcha = edGetCaptcha;
    this.edMobile = edMobile;
    this.loginAnonymous = loginAnonymous;
    this.loginContainer = loginContainer;
    this.loginIcon = loginIcon;
    this.navigationIcon = navigationIcon;
    this.textContract = textContract;
    this.textContractCheckbox = textContractCheckbox;
    this.wechatLogin = wechatLogin;
  }

  /**
   * Returns the same root view that bind received, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach step, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent still lets its layout params apply to the root, while the false flag
    // keeps inflate returning the layout's own root rather than the parent. That root is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Attaching manually, after inflation, gives the same result as letting inflate attach, but
    // keeps root pointing at the layout's root view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view already inflated from fragment_login can be bound here, so an existing view tree can
   * be wrapped without inflating it again.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each failed lookup breaks out of this block to the throw below. For example, if btn_login is
    // absent, lookups stop there, id still equals R.id.btn_login, and the later views are never
    // searched.
    missingId: {
      id = R.id.activity_login_clause;
      AppCompatTextView activityLoginClause = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginClause == null) {
        break missingId;
      }

      id = R.id.btn_getCaptcha;
      SendSmsTimerTextview btnGetCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCaptcha == null) {
        break missingId;
      }

      id = R.id.btn_login;
      GuLuButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ed_ed_getCaptchaContainer;
      LinearLayoutCompat edEdGetCaptchaContainer = ViewBindings.findChildViewById(rootView, id);
      if (edEdGetCaptchaContainer == null) {
        break missingId;
      }

      id = R.id.ed_getCaptcha;
      EditText edGetCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (edGetCaptcha == null) {
        break missingId;
      }

      id = R.id.ed_mobile;
      VSMainLoginPhoneEditText edMobile = ViewBindings.findChildViewById(rootView, id);
      if (edMobile == null) {
        break missingId;
      }

      id = R.id.loginAnonymous;
      AppCompatTextView loginAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (loginAnonymous == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginIcon;
      AppCompatImageView loginIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginIcon == null) {
        break missingId;
      }

      id = R.id.navigationIcon;
      AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.text_contract;
      TextViewFixTouchConsume textContract = ViewBindings.findChildViewById(rootView, id);
      if (textContract == null) {
        break missingId;
      }

      id = R.id.text_contract_checkbox;
      AppCompatCheckBox textContractCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (textContractCheckbox == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      AppCompatImageView wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout's root to
      // be a ConstraintLayout; any other root type throws ClassCastException.
      return new FragmentLoginBinding((ConstraintLayout) rootView, activityLoginClause,
          btnGetCaptcha, btnLogin, edEdGetCaptchaContainer, edGetCaptcha, edMobile,
          loginAnonymous, loginContainer, loginIcon, navigationIcon, textContract,
          textContractCheckbox, wechatLogin);
    }
    // getResourceName turns the numeric ID into its full resource name, package:id/entry form, so
    // the message names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
