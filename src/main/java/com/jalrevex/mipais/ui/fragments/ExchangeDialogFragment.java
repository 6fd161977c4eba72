/*
 * Shows a title-less dialog with buy and sell rates for four currencies, taken from the exchange
 * data held by the application, with an advertising banner underneath. onCreateView binds every
 * text view and fills them through loadData. It then builds the banner by calling the advertising
 * fragment's initializeView directly, adds the returned view into vgAdvertising and requests an
 * ad. That fragment is not added through a fragment transaction here, so only its view and banner
 * are used. Cancelling the dialog clears the hosting activity's loading-section flag.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.Currency;
import com.jalrevex.mipais.common.services.widgets.GetMarketsResult;
import com.jalrevex.mipais.ui.activities.SourceActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExchangeDialogFragment extends DialogFragment {

	private View view;
	private TextView tvDolarCompra, tvEuroCompra,tvPesoArgCompra,tvRealCompra,
					 tvDolarVenta, tvEuroVenta, tvPesoArgVenta, tvRealVenta;
	private TextView tvUpdatedDateTime, tvUpdated;
	private TableLayout vgTableExchange;
	private GetMarketsResult exchange;
	private ViewGroup vgAdvertising;
	private AdvertisingFragment frAdvertising;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {

	        super.onCreateView(inflater, container, savedInstanceState);
	        MiPaisApplication app = (MiPaisApplication) getActivity().getApplication();
	        exchange = app.getExchange();
	    	this.view = inflater.inflate(R.layout.exchange_popup_layout, container, false);
	    	// Constructed with the activity as context because, used only through initializeView,
	    	// its own onCreateView does not run to set one.
	    	frAdvertising = new AdvertisingFragment(getActivity());
	    	
	    	tvUpdatedDateTime = (TextView) this.view.findViewById(R.id.tvUpdatedDateTime);
	    	tvDolarCompra = (TextView) this.view.findViewById(R.id.tvDolarCompra);
	    	tvDolarVenta = (TextView) this.view.findViewById(R.id.tvDolarVenta);
	    	tvEuroCompra = (TextView) this.view.findViewById(R.id.tvEuroCompra);
	    	tvEuroVenta = (TextView) this.view.findViewById(R.id.tvEuroVenta);
	    	tvPesoArgCompra = (TextView) this.view.findViewById(R.id.tvPesoArgCompra);
	    	tvPesoArgVenta = (TextView) this.view.findViewById(R.id.tvPesoArgVenta);
	    	tvRealCompra = (TextView) this.view.findViewById(R.id.tvRealCompra);
	    	tvRealVenta = (TextView) this.view.findViewById(R.id.tvRealVenta);
	    	tvUpdated = (TextView) this.view.findViewById(R.id.tvUpdated);
	    	vgTableExchange = (TableLayout) this.view.findViewById(R.id.vgTableExchange);
	    	
	    	// Must come after every text view is bound, since loadData writes to all of them.
	    	loadData();
	    	
	    	vgAdvertising = (ViewGroup) this.view.findViewById(R.id.vgAdvertising);
			// initializeView has to run before loadBannerAd, which uses the banner view and
			// handler it sets up.
			vgAdvertising.addView(frAdvertising.initializeView(app, inflater,vgAdvertising));
			frAdvertising.loadBannerAd();
			
	        return this.view;
	    }
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	    }

	 private void loadData(){
		 if (exchange != null){
		 // The time shown is when the dialog filled the table, not a time from the exchange data,
		 // formatted as day/month/two-digit year, a literal " | ", then 24-hour time.
		 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy' | 'HH:mm");
		 tvUpdatedDateTime.setText(sdf.format(new Date(System.currentTimeMillis())));
		 // Currencies come in order: dollar, euro, argentine peso, real
		 int i = 0;
		 // Position alone picks the row: the first currency fills the dollar row and the fourth
		 // the real row. A fifth or later is ignored, and with fewer than four the remaining rows
		 // keep their layout text.
		 for (Currency c : exchange.getMarkets().getCurrencies()) {
			 switch (i) {
				case 0:
					tvDolarCompra.setText(c.getCompra());
					tvDolarVenta.setText(c.getVenta());
					break;
				case 1:
					tvEuroCompra.setText(c.getCompra());
					tvEuroVenta.setText(c.getVenta());
					break;
				case 2:
					tvPesoArgCompra.setText(c.getCompra());
					tvPesoArgVenta.setText(c.getVenta());
					break;
				case 3:
					tvRealCompra.setText(c.getCompra());
					tvRealVenta.setText(c.getVenta());
					break;
				}
			 i++;
		}
		 tvUpdated.setVisibility(View.VISIBLE);
		 vgTableExchange.setVisibility(View.VISIBLE);
		 } else {
			 // INVISIBLE rather than GONE keeps the space of the label and table, so the dialog
			 // keeps its size when there is no data.
			 tvUpdated.setVisibility(View.INVISIBLE);
			 vgTableExchange.setVisibility(View.INVISIBLE);
		 }
	 }

	 @Override
	 public void onCancel(DialogInterface dialog) {
		 ((SourceActivity)getActivity()).setLoadingSection(false);
		 super.onCancel(dialog);
	 }
}
