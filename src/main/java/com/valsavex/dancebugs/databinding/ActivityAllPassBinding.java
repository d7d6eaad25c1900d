/*
 * Declares the typed view handles of the all-pass layout and its one bindable variable, as an
 * abstract ViewDataBinding. A subclass looks up the views and hands them to the constructor. The
 * constructor runs ViewDataBinding's own setup first, then stores each view in a final field. The
 * subclass also implements setItemDetail to store the variable and schedule a rebind.
 */
package com.valsavex.dancebugs.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valsavex.dancebugs.datamodel.AllPassInfoModel;

public abstract class ActivityAllPassBinding extends ViewDataBinding {
  public final TextView btnApply;

  public final View btnInfo;

  public final View btnLeft;

  public final View btnPurchase;

  public final View containerCouponFields;

  public final EditText edtCardCVV;

  public final EditText edtCardExpiryDate;

  public final EditText edtCardHolderAddress;

  public final EditText edtCardHolderEmail;

  public final EditText edtCardHolderName;

  public final EditText edtCardHolderZIP;

  public final EditText edtCardNumber;

  public final EditText edtCouponCode;

  public final ImageView imgAccessBadge;

  public final TextView tvTopPrice;

  public final TextView txtCardChargeMessage;

  @Bindable
  protected AllPassInfoModel.Aap mItemDetail;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding watches for this binding;
   * the subclass passes 0, so nothing is watched for change.
   */
  protected ActivityAllPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnApply, View btnInfo, View btnLeft, View btnPurchase, View containerCouponFields,
      EditText edtCardCVV, EditText edtCardExpiryDate, EditText edtCardHolderAddress,
      EditText edtCardHolderEmail, EditText edtCardHolderName, EditText edtCardHolderZIP,
      EditText edtCardNumber, EditText edtCouponCode, ImageView imgAccessBadge, TextView tvTopPrice,
      TextView txtCardChargeMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.btnInfo = btnInfo;
    this.btnLeft = btnLeft;
    this.btnPurchase = btnPurchase;
    this.containerCouponFields = containerCouponFields;
    this.edtCardCVV = edtCardCVV;
    this.edtCardExpiryDate = edtCardExpiryDate;
    this.edtCardHolderAddress = edtCardHolderAddress;
    this.edtCardHolderEmail = edtCardHolderEmail;
    this.edtCardHolderName = edtCardHolderName;
    this.edtCardHolderZIP = edtCardHolderZIP;
    this.edtCardNumber = edtCardNumber;
    this.edtCouponCode = edtCouponCode;
    this.imgAccessBadge = imgAccessBadge;
    this.tvTopPrice = tvTopPrice;
    this.txtCardChargeMessage = txtCardChargeMessage;
  }

  /**
   * The field is protected, so outside code sets the variable only through this method or
   * setVariable.
   */
  public abstract void setItemDetail(AllPassInfoModel.Aap itemDetail);
}
