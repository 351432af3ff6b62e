/*
 * Runs the currency screen under Robolectric against a local HTTP server, whose rates URL is
 * written into default preferences before the screen starts. Every test goes through
 * startWithRates. It resets the request queue's static instance, fixes the locale, launches the
 * screen and polls until rates arrive or about five seconds pass. The tests then set the bound
 * views and public fields directly and compare the formatted text the screen shows. stop shuts the
 * server down after each test.
 */
package com.renvavio.toolspro.ui.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvavio.toolspro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Locale;

import adapter.CurrencyAdapter;
import app.calculate.handlers.ToolMenuListener;
import base.CurrencyInfo;
import network.RequestManager;
import stubs.server.CurrencyRatesServer;

/** The currency screen against the rates stand-in server on loopback (setting "rates_url"). */
@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest {
    /**
     * Set only by startWithServer. It stays null in the test that starts no server, so stop skips
     * it there.
     */
    private HttpServer server;

    private MoneyActivity startWithRates(String url) throws Exception {
        // The queue is one per process; each test has a new application, so it starts afresh.
        java.lang.reflect.Field instance = RequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver argument is ignored for a static field, so null serves as both the target
        // and the new value.
        instance.set(null, null);
        // The expected strings come from String.format with the default locale. US gives ","
        // grouping and "." decimals, so 1234.5 formats as "1,234.50" whatever the host machine's
        // locale is.
        Locale.setDefault(Locale.US);
        // commit rather than apply, so the URL is stored before the screen starts and makes its
        // first request.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RequestManager.KEY_RATES_URL, url).commit();
        MoneyActivity money = Screens.start(MoneyActivity.class);
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so a
        // response posted there is delivered. It ends early once rates is non-empty. With nothing
        // listening it runs the full 5 s and returns with rates still empty.
        for (int i = 0; i < 100 && money.rates.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return money;
    }

    private MoneyActivity startWithServer() throws Exception {
        // Port 0 asks for any free port; the real one is read back from the bound address to build
        // the URL.
        server = CurrencyRatesServer.start(0);
        return startWithRates("http://127.0.0.1:" + server.getAddress().getPort() + "/latest/USD");
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void convertsWithTheServersRates() throws Exception {
        MoneyActivity money = startWithServer();
        assertEquals("USD", money.toCurrency);
        assertEquals("USD 100.00", money.binding.tvTo.getText().toString());
        double eur = money.rates.get("EUR");
        double jpy = money.rates.get("JPY");

        money.toCurrency = "EUR";
        // Changing the amount alone refreshes tvTo. With USD as the source the result is rate ×
        // amount, e.g. 0.9 × 250 = 225 gives "EUR 225.00".
        money.binding.amountInput.setText("250");
        assertEquals(String.format("EUR %,.2f", eur * 250), money.binding.tvTo.getText().toString());
        // A plain field assignment runs no code, hence the explicit convert(). The cross rate goes
        // through USD, e.g. EUR 0.9 and JPY 150 give 0.9 / 150 × 250 = 1.5, shown as "EUR 1.50".
        money.fromCurrency = "JPY";
        money.convert();
        assertEquals(String.format("EUR %,.2f", eur / jpy * 250), money.binding.tvTo.getText().toString());
        assertEquals("JPY 250.00", money.binding.tvFrom.getText().toString());

        // An amount of only whitespace counts as empty: both sides show "-" instead of a number.
        money.binding.amountInput.setText(" ");
        assertEquals("-", money.binding.tvFrom.getText().toString());
        assertEquals("-", money.binding.tvTo.getText().toString());
    }

    @Test
    public void pickerListsTheCurrenciesAndSetsTheChoice() throws Exception {
        MoneyActivity money = startWithServer();
        money.binding.spinTo.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerCurrency);
        CurrencyAdapter adapter = (CurrencyAdapter) list.getAdapter();
        assertEquals(money.currencies.size(), adapter.getItemCount());
        CurrencyInfo gbp = money.findCurrency("GBP");
        // Calls the adapter's selection callback directly, as a tap on the GBP row would, so no
        // row has to be laid out in the RecyclerView.
        adapter.listener.onSelect(gbp);
        assertEquals("GBP", money.toCurrency);
        assertTrue(((TextView) money.findViewById(R.id.country_to)).getText().toString().startsWith("GBP - "));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutTheListThePickerSaysNoConnection() throws Exception {
        // No server is started for this address, so rates and the currency list stay empty, and
        // startWithRates waits its full five seconds.
        MoneyActivity money = startWithRates("http://127.0.0.1:9/latest/USD");
        money.binding.spinFrom.performClick();
        assertEquals(money.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        money.binding.amountInput.setText("");
        money.shareResult();
        assertEquals(money.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItemFourShowsWhenTheRatesWereUpdated() throws Exception {
        MoneyActivity money = startWithServer();
        // Fires the tool menu handler for id 4 directly with a Robolectric menu item. The dialog
        // may come after background work, so it is polled for up to five seconds like the rates.
        new ToolMenuListener(money, 4).onMenuItemClick(new RoboMenuItem(4));
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        androidx.appcompat.app.AlertDialog shown = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = shown.findViewById(android.R.id.message);
        // The message text doubles as the assertion message, so a failure shows what the dialog
        // actually said.
        assertTrue(message.getText().toString(), message.getText().toString().contains("2025"));
    }
}
