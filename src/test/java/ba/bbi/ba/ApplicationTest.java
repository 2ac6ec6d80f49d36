/*
 * Robolectric tests that drive ContactActivity's application forms end to end against the Host
 * test server. Each test opens ContactActivity the way the main menu does, types values into the
 * FormEditText fields in layout order, presses the form's first Button and inspects the service
 * intent that was started. After Host.runServices, the tests read the screen texts and the
 * applications the Host server recorded. They cover refused input, the date and time pickers, the
 * failure and offline messages, and the parameter names each form sends.
 */
package ba.bbi.ba;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.andreabaccega.widget.FormEditText;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ba.bbi.ba.fragments.ApplicationFragment;
import ba.bbi.ba.fragments.ContactFragment;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbicentar.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class ApplicationTest {

    /**
     * Runs before each test, so every test starts from Host.newProcess() and not from what an
     * earlier test left behind.
     */
    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /**
     * Sets up MainActivity and runs the services it started, such as the drawer's start-up
     * fetches. It then clicks the contact menu item and builds ContactActivity from the intent
     * that was started. MainActivity is paused and stopped first, as it would be when the user
     * leaves it.
     */
    private static ContactActivity contact() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.runServices();
        shadowOf(main.get()).clickMenuItem(R.id.contact);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        return Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
    }

    /**
     * Depth-first, adding a view before its children, so the list follows layout order; send
     * relies on that order to match values to fields.
     */
    private static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        // The instanceof test in the loop condition ends the recursion at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static View form(ContactActivity contact) {
        // Returns whatever fragment sits in contact_content_frame right now, so it is looked up
        // again after every button click.
        return contact.getSupportFragmentManager().findFragmentById(R.id.contact_content_frame).getView();
    }

    /** Opens the form of the button, types values into its fields in layout order, presses Send. */
    private static Intent send(ContactActivity contact, int button, String... values) {
        // A button of 0 stays on the form that is already open, which is how the retries send
        // again.
        if (button != 0) {
            contact.findViewById(button).performClick();
            // Idles so the work posted by the click runs before the form is looked up.
            Host.idle();
        }
        List<View> fields = views(form(contact), FormEditText.class);
        // A count mismatch fails here instead of putting values into the wrong fields.
        assertEquals(values.length, fields.size());
        for (int i = 0; i < values.length; i++) {
            // A null leaves the field as it is, so picked dates and times survive; an empty string
            // clears the field.
            if (values[i] != null) {
                ((FormEditText) fields.get(i)).setText(values[i]);
            }
        }
        // The first Button in the form is taken to be Send.
        views(form(contact), Button.class).get(0).performClick();
        // peek leaves the intent queued. A null result means nothing was started, which is how a
        // refused form shows up.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
    }

    /**
     * Clicks the field, fills the dialog it opens and confirms with the positive button. For a
     * date field, a is the zero-based month and b the day in 2025, so (5, 1) is 1 June; for a time
     * field, a is the hour and b the minute.
     */
    private static void pick(View field, int a, int b) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(2025, a, b);
        } else {
            ((TimePickerDialog) dialog).updateTime(a, b);
        }
        ((DialogInterface.OnClickListener) dialog).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Services run first, so the message they lead to is on screen before the texts are collected.
     */
    private static List<String> screen(ContactActivity contact) {
        Host.runServices();
        return Host.texts(contact.getWindow().getDecorView());
    }

    @Test
    public void contactEventFormRefusesBadInputPicksDateAndTimeAndSends() throws Exception {
        ContactActivity contact = contact();
        // Eleven nulls send the form untouched; it is refused, so no service starts.
        assertNull(send(contact, R.id.button_event_application, new String[11]));
        List<View> fields = views(form(contact), FormEditText.class);
        assertFalse(((FormEditText) fields.get(0)).testValidity());
        pick(fields.get(0), 5, 1);
        pick(fields.get(1), 5, 2);
        pick(fields.get(2), 9, 5);
        pick(fields.get(3), 18, 30);
        // The four nulls keep the picked dates and times. "ana@example" has no top-level part, so
        // the email field rejects it and nothing is sent.
        String[] values = {null, null, null, null, "Koncert", "Klub", "120", "Ana Anić", "033 123 456", "ana@example", ""};
        assertNull(send(contact, 0, values));
        assertFalse(((FormEditText) fields.get(9)).testValidity());

        values[9] = "ana@example.ba";
        // With a valid email the form starts a service whose data URI uses https.
        assertEquals("https", send(contact, 0, values).getData().getScheme());
        assertTrue(screen(contact).contains("Aplikacija uspješno poslana."));
        // After a success the activity shows ContactFragment, the button screen, again.
        assertTrue(contact.getSupportFragmentManager().findFragmentById(R.id.contact_content_frame) instanceof ContactFragment);
        Map<String, String> sent = Host.server().applications().get(Host.server().applications().size() - 1);
        // The two date fields are joined with "/": 1 and 2 June become 01-06-2025/02-06-2025, and
        // 9:05 and 18:30 become 09:05/18:30.
        assertEquals("01-06-2025/02-06-2025", sent.get("fdtm"));
        assertEquals("09:05/18:30", sent.get("fvrm"));
    }

    @Test
    public void refusedFailedAndOfflineSendsShowTheirMessages() throws Exception {
        ContactActivity contact = contact();
        // A baseline count, since none of the four attempts below may add an application.
        int accepted = Host.server().applications().size();
        String[] form = {"Ana", "Ulica 1", "033 123 456", "", "ana@example.ba"};
        // the phone's checks let no number without digits through, so the refused value is put in the sent form
        send(contact, R.id.button_parking_application, form).getBundleExtra("parameters").putString("ftel", "- -");
        // The server's refusal names the field by its ftel label.
        assertTrue(screen(contact).contains("Polje " + contact.getString(R.string.ftel) + " nije ispravno"));

        // Ten seconds of main-looper time pass before each new attempt, so delayed work from the
        // last one has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        send(contact, 0, form).getBundleExtra("parameters").putString("mod", "nepoznato"); // answered with 400
        assertTrue(screen(contact).contains(contact.getString(R.string.error_application)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Port 0 picks a free local port, and every path is answered with 204 and no body; the
        // intent is pointed at this server before its service runs.
        HttpServer noBody = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        noBody.createContext("/", exchange -> exchange.sendResponseHeaders(204, -1));
        noBody.start();
        send(contact, 0, form).setData(Uri.parse("http://localhost:" + noBody.getAddress().getPort() + "/"));
        assertTrue(screen(contact).contains(contact.getString(R.string.error_application)));
        // Stopped with no delay, so the port is released before the offline attempt.
        noBody.stop(0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Host.offline();
        send(contact, 0, form);
        assertTrue(screen(contact).contains("Ne postoji internet konekcija."));
        // None of the attempts added to the server's list of accepted applications.
        assertEquals(accepted, Host.server().applications().size());
        // After a failure the form stays open, unlike the success case.
        assertTrue(contact.getSupportFragmentManager().findFragmentById(R.id.contact_content_frame) instanceof ApplicationFragment);
    }

    @Test
    public void eachButtonsFormSendsItsFieldsUnderTheirNamesInOrder() throws Exception {
        ContactActivity contact = contact();
        // buttons and forms are matched by index.
        int[] buttons = {R.id.button_event_application, R.id.button_parking_application, R.id.button_office_application, R.id.button_shop_application};
        // Each row holds the expected mod, the parameter keys in field order separated by spaces,
        // and then the values for each field.
        String[][] forms = {
                {"event", "fdtm fvrm ftip forg fbru fosb ftel fsng fost", "01-06-2025", "02-06-2025", "09:05", "18:30", "Koncert", "Klub", "120", "Ana", "033 1", "a@b.ba", "Bina"},
                {"parking", "fime fadr ftel ffax fmal", "Ana", "Ulica 1", "033 1", "033 2", "a@b.ba"},
                {"uredi", "fime fkvd fzak ftel fmal fosb fost", "Firma", "40", "2 godine", "033 1", "a@b.ba", "Ana", "Bez"},
                {"prostori", "fime fbrd fktg fkvd fspr fzak ftel fmal fosb fost", "Firma", "Brend", "Moda", "80", "1", "5 godina", "033 1", "a@b.ba", "Ana", "Bez"}};
        for (int i = 0; i < forms.length; i++) {
            // Skips mod and the key string, leaving only the values.
            String[] values = Arrays.copyOfRange(forms[i], 2, forms[i].length);
            List<String> expected = new ArrayList<>(Arrays.asList(values));
            // The event form sends its two dates and two times under two joined keys, so its first
            // four values become 01-06-2025/02-06-2025 and 09:05/18:30, and its 11 values line up
            // with 9 keys.
            if (i == 0) {
                expected.subList(0, 4).clear();
                expected.addAll(0, Arrays.asList(values[0] + "/" + values[1], values[2] + "/" + values[3]));
            }
            Bundle parameters = send(contact, buttons[i], values).getBundleExtra("parameters");
            String[] keys = forms[i][1].split(" ");
            // The bundle holds three entries besides the form keys, two of them mod and akc.
            assertEquals(keys.length + 3, parameters.size());
            assertEquals(forms[i][0], parameters.getString("mod"));
            assertEquals("prijava", parameters.getString("akc"));
            for (int k = 0; k < keys.length; k++) {
                assertEquals(keys[k], expected.get(k), parameters.getString(keys[k]));
            }
            Host.runServices(); // accepted, and back to the four buttons
            // The last application the server recorded must carry this form's mod value.
            assertEquals(forms[i][0], Host.server().applications().get(Host.server().applications().size() - 1).get("mod"));
        }
    }
}
