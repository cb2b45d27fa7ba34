/*
 * Runs a registration dialog with three table rows, each with its own radio button: buy a single
 * product, buy a collection, or type a serial. onCreate caches the format strings and the first
 * two radio ids, and createContentView wires the rows to one shared listener and fills in the
 * price texts. onShow registers the dialog with LoadTaskManager, may start a store scan, and
 * refreshes the prices, and onDismiss unregisters it. When the positive button is pressed with a
 * purchase row selected, a pending product is stored and a purchase restore is started.
 * onRestoreFinished and onSuccess then decide whether to buy that product. A serial is validated
 * instead, and the neutral button launches the QR scanner.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.LoadTaskManager;
import app.catalog.ProductFilter;
import app.catalog.LicenseNotifier;
import app.catalog.ScanLauncher;
import app.dialog.ContainerDialog;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.rules.RuleSet;
import app.dictionary.common.util.KeyboardUtils;
import app.util.ResourceUtils;
import app.dictionary.MaskedInputFormatter;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.CatalogWordsDelegate;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.QRCodeScanner;
import com.torvibex.container.Utils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class RegisterDialog extends ContainerDialog implements
		LoadTaskManager.LoadListener, LicenseNotifier.RestoreCallback {

	/**
	 * Arguments for the dialog: selection picks the radio row RadioCheckRunnable checks initially
	 * (0 to 2), and 0 also makes the content scroll to the top; subheader is optional text, and
	 * the subheader view is hidden when it is null.
	 */
	public static class RegisterArgs extends Args {
		public String subheader;
		public int selection;

		public RegisterArgs() {
			this.selection = 0;
			this.subheader = null;
		}

		public static int getMode(RegisterArgs args) {
			return args.selection;
		}

		public static String getMessage(RegisterArgs args) {
			return args.subheader;
		}
	}

	/**
	 * Held weakly and read on the positive button to get the typed serial.
	 */
	public WeakReference<EditText> serialEdit;
	/**
	 * Static, so they are shared by all instances; onCreate sets both, and findProduct, onClick
	 * and onSuccess compare selectedId against them.
	 */
	public static int rb1Id;
	public static int rb2Id;
	public Product2 pendingProduct;
	public String buyOneNoPriceText;
	public String buyOneText;
	public String buyAllNoPriceText;
	public String buyAllText;
	/**
	 * Id of the last radio button checked, set by the listener's onCheckedChanged.
	 */
	public int selectedId;

	public RegisterDialog() {
		this.buyOneNoPriceText = "";
		this.buyOneText = "";
		this.buyAllNoPriceText = "";
		this.buyAllText = "";
	}

	public static RegisterArgs getRegisterArgs(RegisterDialog registerDialog) {
		return (RegisterArgs) registerDialog.args;
	}

	public static int setSelectedId(RegisterDialog registerDialog,
			int selection) {
		return registerDialog.selectedId = selection;
	}

	/**
	 * Radio buttons sit in separate TableRows, so they cannot share one radio group; this listener
	 * enforces a single choice by hand and links each row's text and edit field to its button.
	 */
	private class RegisterClickListener implements
			CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener,
			Button.OnClickListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unchecking another button below calls back here with false; returning early stops
			// that from recursing.
			if (!isChecked) {
				return;
			}

			RegisterDialog.setSelectedId(RegisterDialog.this,
					buttonView.getId());
			TableRow row = (TableRow) buttonView.getParent();
			ViewParent p = row.getParent();
			TableLayout table = (TableLayout) p;
			View view = null;

			// Looks for an EditText in the checked button's row; the serial row has one. Focusing
			// it shows the keyboard, while other rows move focus to the table and hide the
			// keyboard.
			for (int i = 0; i < row.getChildCount(); i++) {
				View current = row.getChildAt(i);
				if (current instanceof EditText) {
					view = current;
					break;
				}
			}

			if (view == null) {
				view = table;
			}

			view.requestFocus();
			if (view instanceof EditText) {
				KeyboardUtils.showKeyboard(view);
			} else {
				KeyboardUtils.hideKeyboard(view);
			}

			// Clears the radio button in every other TableRow, so only one row stays checked.
			for (int i = 0; i < table.getChildCount(); i++) {
				View currentRow = table.getChildAt(i);
				if (!(currentRow instanceof TableRow) || currentRow == row) {
					continue;
				}
				TableRow tmpRow = (TableRow) currentRow;
				for (int j = 0; j < tmpRow.getChildCount(); j++) {
					Object o = tmpRow.getChildAt(j);
					if (!(o instanceof RadioButton)) {
						continue;
					}
					((RadioButton) o).setChecked(false);
				}
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Reacts only when an EditText gains focus; focusing the serial field checks its row's
			// radio button.
			if (!(v instanceof EditText) || !hasFocus) {
				return;
			}

			if ((v instanceof TextView) && (v.getParent() instanceof TableRow)) {
				TableRow row = (TableRow) v.getParent();
				for (int i = 0; i < row.getChildCount(); ++i) {
					View currentChild = row.getChildAt(i);
					if (currentChild instanceof RadioButton) {
						RadioButton radioButton = (RadioButton) currentChild;
						if (!radioButton.isChecked()) {
							radioButton.setChecked(true);
						}
						break;
					}
				}
			} else if (v.getId() == ResourceUtils
					.getViewId("reg_dlg_restore_purch_button")) {
				if (RegisterDialog.this.getActivity() != null) {
					Utils.restorePurchases(((ActionBarActivity) RegisterDialog.this.getActivity()),
							false, (LicenseNotifier.RestoreCallback) null);
				}
			}
		}

		@Override
		public void onClick(View v) {
			// Tapping a row's text checks that row's radio button. Button extends TextView, so the
			// restore branch runs only when the restore button's parent is not a TableRow.
			if ((v instanceof TextView) && (v.getParent() instanceof TableRow)) {
				TableRow row = (TableRow) v.getParent();
				for (int i = 0; i < row.getChildCount(); i++) {
					View currentChild = row.getChildAt(i);
					if (currentChild instanceof RadioButton) {
						RadioButton radioButton = (RadioButton) currentChild;
						if (!radioButton.isChecked()) {
							radioButton.setChecked(true);
						}
						break;
					}
				}
			} else if (v.getId() == ResourceUtils
					.getViewId("reg_dlg_restore_purch_button")) {
				if (RegisterDialog.this.getActivity() != null) {
					Utils.restorePurchases(((ActionBarActivity) RegisterDialog.this.getActivity()),
							false, (LicenseNotifier.RestoreCallback) null);
				}
			}
		}
	}

	/**
	 * For rb2Id it returns the first free catalog product that is a collection, or null if there
	 * is none; any other id falls back to CatalogWordsDelegate's preferred entry.
	 */
	public final Product2 findProduct(int selection) {
		Product2 currProduct = null;
		if (selection == RegisterDialog.rb2Id) {
			// first free product that is a collection
			Iterator localIterator = Catalog.getInstance().getFreeProducts()
					.iterator();

			do {
				if (!localIterator.hasNext()) {
					currProduct = null;
					break;
				}
				Product2 product = (Product2) localIterator.next();
				if (!product.isCollection()) {
					continue;
				}
				currProduct = product;
				break;
			} while (true);
		} else {
			currProduct = CatalogWordsDelegate.findPreferredEntry();
		}

		return currProduct;
	}

	@Override
	public View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ScrollView rootView = (ScrollView) inflater.inflate(
				ResourceUtils.getLayoutId("register_dlg_layout"), container,
				false);

		this.serialEdit = new WeakReference<EditText>(
				(EditText) rootView.findViewById(ResourceUtils
						.getViewId("reg_dlg_enter_serial_edit_text")));
		LinearLayout layout = (LinearLayout) rootView.findViewById(ResourceUtils
				.getViewId("reg_dlg"));
		RegisterClickListener clickListener = new RegisterClickListener();
		TextView subheader = (TextView) layout.findViewById(ResourceUtils
				.getViewId("reg_dlg_subheader"));
		// The subheader stays only when the args carry a message; otherwise it is removed from the
		// layout.
		if (RegisterArgs.getMessage((RegisterArgs) this.args) != null) {
			subheader.setText(RegisterArgs
					.getMessage(((RegisterArgs) this.args)));
		} else {
			subheader.setVisibility(View.GONE);
		}
		String price;
		RadioButton radioButton1 = (RadioButton) layout.findViewById(ResourceUtils
				.getViewId("reg_dlg_rb1"));
		RadioButton radioButton2 = (RadioButton) layout.findViewById(ResourceUtils
				.getViewId("reg_dlg_rb2"));
		RadioButton radioButton3 = (RadioButton) layout.findViewById(ResourceUtils
				.getViewId("reg_dlg_rb3"));
		radioButton1.setOnCheckedChangeListener(clickListener);
		radioButton2.setOnCheckedChangeListener(clickListener);
		radioButton3.setOnCheckedChangeListener(clickListener);
		// Posted with a delay so the initial check, and the unchecking it triggers, run after the
		// layout is in place.
		layout.postDelayed(new RadioCheckRunnable(this, radioButton1,
				radioButton2, radioButton3), 50);

		Product2 buyOneProduct = BrandSpecs.getInstance()
				.getPurchaseProduct();
		String productName;
		// An owned single product hides its whole row. Otherwise a price string of exactly "0.0"
		// picks the no-price text with just the name, and any other price picks the text with
		// price and name.
		if (!buyOneProduct.isOwned()) {
			TextView freeProduct = (TextView) layout.findViewById(ResourceUtils
					.getViewId("reg_dlg_single_product_text"));
			freeProduct.setOnClickListener(clickListener);

			ProductFilter.PriceDetails pDetails = ProductFilter
					.getPriceInfo(buyOneProduct).details;
			price = pDetails.price;
			productName = buyOneProduct
					.getSummaryWithSeparator("", false);
			freeProduct
					.setText(price.equals("0.0") ? ResourceUtils
							.getFormattedStringByName(
									"buy_and_reg_buy_one_no_price",
									new Object[] { productName })
							: ResourceUtils.getFormattedStringByName(
									"buy_and_reg_buy_one",
									new Object[] { price, productName }));
		} else {
			layout.findViewById(ResourceUtils.getViewId("reg_dlg_table_row1"))
					.setVisibility(View.GONE);
		}
		TextView buyAllProducts = (TextView) layout.findViewById(ResourceUtils
				.getViewId("reg_dlg_all_products_text"));
		buyAllProducts.setOnClickListener(clickListener);
		RuleSet pending = Catalog.getInstance().getProductGroups();
		// The collection text is set only when the product groups have pending items, using the
		// first collected item; if there are none, the layout's own text stays.
		if (pending.hasPendingItems()) {
			Product2 buyAll = (Product2) pending.collectItems().get(0);
			ProductFilter.PriceDetails pDetails = ProductFilter
					.getPriceInfo(buyAll).details;
			price = pDetails.price;
			productName = buyAll.getSummaryWithSeparator("", false);
			buyAllProducts
					.setText(price.equals("0.0") ? ResourceUtils
							.getFormattedStringByName(
									"buy_and_reg_buy_all_no_price",
									new Object[] { productName })
							: ResourceUtils.getFormattedStringByName(
									"buy_and_reg_buy_all",
									new Object[] { price, productName }));
		}

		EditText serialEditText = (EditText) layout.findViewById(ResourceUtils
				.getViewId("reg_dlg_enter_serial_edit_text"));
		serialEditText
				.setCustomSelectionActionModeCallback(new SerialActionModeCallback(this));
		serialEditText.setOnFocusChangeListener(clickListener);

		WeakReference<MaskedInputFormatter> formatter = new WeakReference<MaskedInputFormatter>(
				new MaskedInputFormatter());
		// The formatter is held only by a weak reference here, so attachTo must wire it to the
		// field for it to stay in use.
		formatter.get().attachTo(serialEditText);
		Button restoreButton = (Button) layout.findViewById(ResourceUtils
				.getViewId("reg_dlg_restore_purch_button"));
		restoreButton.setOnClickListener(clickListener);

		// Mode 0 adds a one-shot layout listener that scrolls the content back to the top after
		// the first layout.
		if (RegisterArgs.getMode((RegisterArgs) this.args) == 0) {
			ScrollToTopListener listener = new ScrollToTopListener(this,
					rootView);
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_dialog_btn_neutral:
			// The scanner is started from the activity, so its result is delivered to the
			// activity, not to this dialog.
			getActivity().startActivityForResult(new Intent(v.getContext(), QRCodeScanner.class), 5567);
			break;
		case R.id.common_dialog_btn_negative:
			closeDialog(false);
			break;
		case R.id.common_dialog_btn_positive:
			// For a purchase row, the product is found and, if not already owned, purchases are
			// restored first with this dialog as callback; onRestoreFinished then buys
			// pendingProduct. Any other selection, including the serial row, validates the typed
			// serial and closes only if it passes.
			if (this.selectedId == RegisterDialog.rb1Id
					|| this.selectedId == RegisterDialog.rb2Id) {
				this.pendingProduct = findProduct(this.selectedId);
				if (this.pendingProduct != null
						&& !this.pendingProduct.isOwned()) {
					Utils.restorePurchases((ActionBarActivity) getActivity(), true,
							this);
				}
			} else {
				String serial = this.serialEdit.get().getText().toString();
				if (AppUtils.validateSerial(
						((ActionBarActivity) this.getActivity()),
						this.getDialog(), serial)) {
					closeDialog(false);
				}
			}
			break;
		default:
			break;
		}
		// Called for every button, after this dialog's own handling.
		super.onClick(v);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Unregisters the listener that onShow added, so catalog reloads stop reaching a dismissed
		// dialog.
		LoadTaskManager.getInstance().listeners
				.remove(this);
		super.onDismiss(dialog);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Starts with the first row checked, and the shared listener clears the others.
		View radioButton = getActivity().findViewById(ResourceUtils.getViewId("reg_dlg_rb1"));
		if (radioButton instanceof RadioButton) {
			((RadioButton) radioButton).setChecked(true);
		}
		LoadTaskManager.getInstance().listeners.add(this);
		FragmentActivity host = this.getActivity();
		// A new ScanLauncher is started only when there is an activity, the store can be queried
		// and no load task is running; any existing task is cancelled first.
		if ((host != null) && ProductFilter.canQueryStore(host)
				&& (!LoadTaskManager.getInstance().isRunning())) {
			LoadTaskManager mgr = LoadTaskManager.getInstance();
			mgr.cancel();
			mgr.current = new ScanLauncher(host);
			mgr.current.start();
		}

		TextView singlePrice = (TextView) getActivity().findViewById(ResourceUtils
				.getViewId("reg_dlg_single_product_text"));
		// Refreshes both price texts with the formats cached in onCreate; findProduct may return
		// null, in which case setPriceText leaves the text as it is.
		setPriceText(singlePrice, findProduct(RegisterDialog.rb1Id),
				this.buyOneText, this.buyOneNoPriceText);
		TextView allPrice = (TextView) getActivity().findViewById(ResourceUtils
				.getViewId("reg_dlg_all_products_text"));
		setPriceText(allPrice, findProduct(RegisterDialog.rb2Id),
				this.buyAllText, this.buyAllNoPriceText);
		Intent onShowIntent = this.createResultIntent(ON_SHOW_KEY);
		this.sendLocalBroadcast(onShowIntent);
	}

	/**
	 * Does nothing if the view or product is null. When the price details are NONE it formats
	 * freeTextTag with the product summary; otherwise it formats purchasetTextTag with price then
	 * summary.
	 */
	public final void setPriceText(TextView tv, Product2 product, String purchasetTextTag, String freeTextTag) {
		if (tv == null || product == null) {
			return;
		}
		String freeText = String.format((String) freeTextTag,
				new Object[] { product.getSummaryWithSeparator(" ", false) });
		ProductFilter.PriceDetails pDetails = ProductFilter.getPriceInfo(product).details;
		String priceText = pDetails != ProductFilter.PriceDetails.NONE ? String.format(
				(String) purchasetTextTag, new Object[] { pDetails.price,
						product.getSummaryWithSeparator(" ", false) }) : freeText;
		tv.setText(priceText);
	}

	@Override
	public void onSuccess(HashSet<Product2> changedProducts) {
		// Buys only if a product is pending and either the single row is selected and the product
		// was not among the changed products, or the collection row is selected and fewer products
		// changed than the catalog holds. For example, 10 products with 10 changed skips the
		// purchase.
		if (this.pendingProduct != null
				&& ((this.selectedId == RegisterDialog.rb1Id && !changedProducts
						.contains(this.pendingProduct)) || (this.selectedId == RegisterDialog.rb2Id && changedProducts
						.size() < Catalog.getInstance().getProducts().size()))) {
			Utils.buyProduct(((ActionBarActivity) this.getActivity()),
					this.pendingProduct);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		if (rootView != null) {
			// The neutral button sizes to its content and is shown only if the device reports at
			// least one camera and QRCodeScanner says it is supported.
			TextView btn = (TextView) rootView.findViewById(R.id.common_dialog_btn_neutral);
			btn.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			btn.setVisibility(((Camera.getNumberOfCameras() != 0) && QRCodeScanner.isSupported())
					? View.VISIBLE : View.GONE);
		}
		return rootView;
	}

	@Override
	public void onRestoreFinished() {
		// Runs after the restore started from the positive button and buys whatever product is
		// still pending.
		if (this.pendingProduct != null) {
			Utils.buyProduct(((ActionBarActivity) this.getActivity()),
					this.pendingProduct);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.buyOneNoPriceText = ResourceUtils
				.getStringByName("buy_and_reg_buy_one_no_price");
		this.buyAllNoPriceText = ResourceUtils
				.getStringByName("buy_and_reg_buy_all_no_price");
		this.buyOneText = ResourceUtils.getStringByName("buy_and_reg_buy_one");
		this.buyAllText = ResourceUtils.getStringByName("buy_and_reg_buy_all");
		// The radio ids are resolved here, before findProduct and the click handling compare
		// against them.
		RegisterDialog.rb1Id = ResourceUtils.getViewId("reg_dlg_rb1");
		RegisterDialog.rb2Id = ResourceUtils.getViewId("reg_dlg_rb2");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEmpty() {
	}

	/**
	 * After a catalog reload, prices are re-applied to both texts the same way as in onShow.
	 */
	@Override
	public void onCatalogReloaded(boolean rebuild) {
		TextView singlePrice = (TextView) getActivity().findViewById(ResourceUtils
				.getViewId("reg_dlg_single_product_text"));
		setPriceText(singlePrice, findProduct(RegisterDialog.rb1Id),
				this.buyOneText, this.buyOneNoPriceText);
		TextView allPrice = (TextView) getActivity().findViewById(ResourceUtils
				.getViewId("reg_dlg_all_products_text"));
		setPriceText(allPrice, findProduct(RegisterDialog.rb2Id),
				this.buyAllText, this.buyAllNoPriceText);
	}

	@Override
	public int getThemeResId() {
		return 0;
	}
}
