/*
 * Shows one of four application forms (event, parking, office, shop), picked by a type string in
 * the fragment's arguments, then checks it and passes its values to a background service to send.
 * onCreateView inflates the layout for the type. onActivityCreated wires the date and time pickers
 * (event form only) and the send button. A click runs onClickNext, which collects the fields into
 * formFields, validates them and starts BbiApiService with a POST parameter bundle built by
 * getApplicationUrl. The service answers through a local broadcast, which the receiver turns into
 * an alert, or into a confirmation and a back navigation on success. The four picker listeners
 * share one Calendar.
 */
package ba.bbi.ba.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TimePicker;

import ba.bbi.ba.service.BbiApiService;
import ba.bbi.ba.service.HttpService;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import com.andreabaccega.widget.FormEditText;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds no form state of its own beyond formFields, the receiver and the shared calendar; every
 * view lookup goes through the hosting activity, so the methods only work while the fragment's
 * view is attached to it.
 */
public class ApplicationFragment extends Fragment {

    private static final String TAG = ApplicationFragment.class.getName();
    /**
     * Null until the first send click. onClickNext refills it on each click, and getApplicationUrl
     * reads it by position, so index order here is a contract between those two methods.
     */
    private FormEditText[] formFields;
    /**
     * Created once, on the first registration, and then reused across pause and resume. Only the
     * same instance can be unregistered, so it is never replaced.
     */
    private BroadcastReceiver apiServiceFragmentBroadcastReceiver;

    /**
     * The type goes into the arguments Bundle, which the framework keeps and restores with the
     * fragment, so getApplicationType still answers after the fragment is recreated. The value has
     * to equal one of the Applications strings or no form is shown.
     */
    public static ApplicationFragment newInstance(String applicationType) {
        ApplicationFragment f = new ApplicationFragment();
        Bundle args = new Bundle();
        args.putString("applicationType", applicationType);
        f.setArguments(args);
        return f;
    }

    /**
     * Read from the arguments on every call instead of being cached, so it stays correct after the
     * fragment is recreated.
     */
    public String getApplicationType() {
        return getArguments().getString("applicationType");
    }

    /**
     * Each constant is compared with equals against the argument. A string that matches none of
     * them reaches no branch: onCreateView returns null, no send button is wired and
     * getApplicationUrl returns an empty bundle.
     */
    private static class Applications {
        private static String EVENT_APPLICATION = "EventApplication";
        private static String PARKING_APPLICATION = "ParkingApplication";
        private static String OFFICE_APPLICATION = "OfficeApplication";
        private static String SHOP_APPLICATION = "ShopApplication";
    }

    /**
     * Chooses the layout by type and gives its ScrollView the same bottom-padding treatment in
     * every branch. If the type matches no constant, view stays null and the fragment has no UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        if (Applications.EVENT_APPLICATION.equals(getApplicationType())) {

            view = inflater.inflate(
                    R.layout.event_application, null);
            // With clipping to padding off, content can draw inside the bottom padding. The
            // padding then only adds scroll room after the last field instead of leaving a fixed
            // blank strip.
            final ScrollView scroll = (ScrollView) view.findViewById(R.id.event_application_form);
            scroll.setClipToPadding(false);

            // Keep the form content clear of the navigation bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the bottom padding equals the navigation bar height reported
                // by Util, so the last field can scroll above the bar. Earlier versions get no
                // padding.
                int navbar_height = Util.getNavigationBarHeight(getActivity());
                scroll.setPadding(0, 0, 0, navbar_height);
                scroll.setPadding(0, 0, 0, navbar_height);
            }
        } else if (Applications.PARKING_APPLICATION.equals(getApplicationType())) {
            // Same padding steps as the event branch, applied to the parking layout's own
            // ScrollView id.
            view = inflater.inflate(
                    R.layout.parking_application, null);
            final ScrollView scroll = (ScrollView) view.findViewById(R.id.parking_application_form);
            scroll.setClipToPadding(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int navbar_height = Util.getNavigationBarHeight(getActivity());
                scroll.setPadding(0, 0, 0, navbar_height);
                scroll.setPadding(0, 0, 0, navbar_height);
            }
        } else if (Applications.OFFICE_APPLICATION.equals(getApplicationType())) {
            // Same padding steps, applied to the office layout's ScrollView.
            view = inflater.inflate(
                    R.layout.office_application, null);
            final ScrollView scroll = (ScrollView) view.findViewById(R.id.office_application_form);
            scroll.setClipToPadding(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int navbar_height = Util.getNavigationBarHeight(getActivity());
                scroll.setPadding(0, 0, 0, navbar_height);
                scroll.setPadding(0, 0, 0, navbar_height);
            }
        } else if (Applications.SHOP_APPLICATION.equals(getApplicationType())) {
            // Same padding steps, applied to the shop layout's ScrollView.
            view = inflater.inflate(
                    R.layout.shop_application, null);
            final ScrollView scroll = (ScrollView) view.findViewById(R.id.shop_application_form);
            scroll.setClipToPadding(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int navbar_height = Util.getNavigationBarHeight(getActivity());
                scroll.setPadding(0, 0, 0, navbar_height);
                scroll.setPadding(0, 0, 0, navbar_height);
            }
        }
        return view;
    }

    /**
     * Runs after onCreateView, when the fragment's view is in the activity, which is what makes
     * the getActivity().findViewById lookups below work. The receiver is registered here and again
     * in onResume. The register method drops any earlier registration first, so the two calls
     * leave only one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        registerFragmentServiceBroadcastReceiver();
        // Captured once for the picker dialogs that the click listeners create later.
        final Context context = getActivity();
        Button sendButton = null;

        if (Applications.EVENT_APPLICATION.equals(getApplicationType())) {
            // Only the event form has date and time fields. Tapping them opens a picker, and the
            // chosen value is written back by the listener fields at the end of the class.
            final View form = getActivity().findViewById(R.id.event_application_form);
            final FormEditText datefrom = (FormEditText) form.findViewById(R.id.event_date_edit_from);
            final FormEditText timefrom = (FormEditText) form.findViewById(R.id.event_time_edit_from);
            final FormEditText dateto = (FormEditText) form.findViewById(R.id.event_date_edit_to);
            final FormEditText timeto = (FormEditText) form.findViewById(R.id.event_time_edit_to);
            sendButton = (Button) getActivity().findViewById(R.id.send_event);

            datefrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens at the shared calendar's date: the fragment's creation time
                    // at first, and afterwards whatever any picker last set. Calendar.MONTH and
                    // DatePickerDialog both count months from zero, so the value is passed
                    // unchanged.
                    new DatePickerDialog(context, dateFrom, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            dateto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(context, dateTo, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            timefrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final true asks for a 24-hour picker, which matches the HH:mm label
                    // format.
                    new TimePickerDialog(context, timeFrom, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                            true).show();
                }
            });

            timeto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimePickerDialog(context, timeTo, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                            true).show();
                }
            });
        }

        // The other forms have no pickers and only need their send button. If no type matches,
        // sendButton stays null, and the check below skips wiring it.
        if (Applications.OFFICE_APPLICATION.equals(getApplicationType())) {
            sendButton = (Button) getActivity().findViewById(R.id.send_office);
        }

        if (Applications.PARKING_APPLICATION.equals(getApplicationType())) {
            sendButton = (Button) getActivity().findViewById(R.id.send_parking);
        }

        if (Applications.SHOP_APPLICATION.equals(getApplicationType())) {
            sendButton = (Button) getActivity().findViewById(R.id.send_shop);
        }

        if(sendButton != null){
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNext();
                }
            });
        }
    }

    /**
     * Builds the POST parameters for the given type. mod, akc and lng are fixed per type, and the
     * rest are read from formFields by index, so it must run after onClickNext has filled
     * formFields for the same type. An unmatched type returns an empty bundle.
     */
    public Bundle getApplicationUrl(String appType) {

        Bundle parameters = new Bundle();

        if (appType.equals(Applications.EVENT_APPLICATION)) {
            parameters.putString("mod", "event");
            parameters.putString("akc", "prijava");
            parameters.putString("lng", "bh");
            // fdtm joins index 0 (date from) and 1 (date to) with "/", and fvrm joins 2 (time
            // from) and 3 (time to). For example, texts A and B become "A/B".
            parameters.putString("fdtm", formFields[0].getText() + "/"+formFields[1].getText());
            parameters.putString("fvrm", formFields[2].getText() + "/"+formFields[3].getText());
            // String.valueOf turns the field's Editable into its current text, so the bundle holds
            // plain Strings.
            parameters.putString("ftip", String.valueOf(formFields[4].getText()));
            parameters.putString("forg", String.valueOf(formFields[5].getText()));
            parameters.putString("fbru", String.valueOf(formFields[6].getText()));
            parameters.putString("fosb", String.valueOf(formFields[7].getText()));
            parameters.putString("ftel", String.valueOf(formFields[8].getText()));
            parameters.putString("fsng", String.valueOf(formFields[9].getText()));
            parameters.putString("fost", String.valueOf(formFields[10].getText()));
        }
        // Five fields, read at indexes 0 to 4, matching the five-element array that onClickNext
        // builds for parking.
        if (appType.equals(Applications.PARKING_APPLICATION)) {
            parameters.putString("mod", "parking");
            parameters.putString("akc", "prijava");
            parameters.putString("lng", "bh");
            parameters.putString("fime", String.valueOf(formFields[0].getText()));
            parameters.putString("fadr", String.valueOf(formFields[1].getText()));
            parameters.putString("ftel", String.valueOf(formFields[2].getText()));
            parameters.putString("ffax", String.valueOf(formFields[3].getText()));
            parameters.putString("fmal", String.valueOf(formFields[4].getText()));
        }
        // Ten fields, read at indexes 0 to 9, in the order of the shop array in onClickNext.
        if (appType.equals(Applications.SHOP_APPLICATION)) {
            parameters.putString("mod", "prostori");
            parameters.putString("akc", "prijava");
            parameters.putString("lng", "bh");
            parameters.putString("fime", String.valueOf(formFields[0].getText()));
            parameters.putString("fbrd", String.valueOf(formFields[1].getText()));
            parameters.putString("fktg", String.valueOf(formFields[2].getText()));
            parameters.putString("fkvd", String.valueOf(formFields[3].getText()));
            parameters.putString("fspr", String.valueOf(formFields[4].getText()));
            parameters.putString("fzak", String.valueOf(formFields[5].getText()));
            parameters.putString("ftel", String.valueOf(formFields[6].getText()));
            parameters.putString("fmal", String.valueOf(formFields[7].getText()));
            parameters.putString("fosb", String.valueOf(formFields[8].getText()));
            parameters.putString("fost", String.valueOf(formFields[9].getText()));
        }
        // Seven fields, read at indexes 0 to 6, in the order of the office array in onClickNext.
        if (appType.equals(Applications.OFFICE_APPLICATION)) {
            parameters.putString("mod", "uredi");
            parameters.putString("akc", "prijava");
            parameters.putString("lng", "bh");
            parameters.putString("fime", String.valueOf(formFields[0].getText()));
            parameters.putString("fkvd", String.valueOf(formFields[1].getText()));
            parameters.putString("fzak", String.valueOf(formFields[2].getText()));
            parameters.putString("ftel", String.valueOf(formFields[3].getText()));
            parameters.putString("fmal", String.valueOf(formFields[4].getText()));
            parameters.putString("fosb", String.valueOf(formFields[5].getText()));
            parameters.putString("fost", String.valueOf(formFields[6].getText()));
        }
        return parameters;
    }

    /**
     * Registers the receiver again because onPause removes it. Without this call, results arriving
     * after a pause and resume would go unseen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume registerFragmentServiceBroadcastReceiver ");
        registerFragmentServiceBroadcastReceiver();
    }

    /**
     * Removes the receiver whenever the fragment leaves the foreground. Service broadcasts sent
     * while it is paused are therefore not handled: no alert and no back navigation.
     */
    @Override
    public void onPause() {
        Log.e(TAG, "onPause unregisterReceiver");
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(apiServiceFragmentBroadcastReceiver);
    }


    /**
     * Keeps exactly one registration. An existing receiver is unregistered and then registered
     * again; otherwise it is built and registered. The action string in the IntentFilter has to
     * equal the one the service broadcasts with, or nothing arrives.
     */
    void registerFragmentServiceBroadcastReceiver() {
        Log.d(TAG, "registerServiceBroadcastReceiver");
        if (apiServiceFragmentBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(apiServiceFragmentBroadcastReceiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiServiceFragmentBroadcastReceiver,
                    new IntentFilter("ba.bbi.service.BBI_API_SERVICE_BROADCAST"));
        } else {
            apiServiceFragmentBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // The extra names the outcome. Broadcasts without it are logged and ignored.
                    String strBroadcast = intent.getStringExtra("updaterServiceBroadcastExtra");
                    Log.d(TAG, "onReceive: extra=" + strBroadcast);

                    if (strBroadcast != null) {
                        if (strBroadcast.equals("error")) {
                            // A missing ERROR_KIND reads as 0, and the value is checked against
                            // the BbiApiService.Errors constants. A kind matching neither constant
                            // shows nothing.
                            if (intent.getIntExtra("ERROR_KIND", 0) == BbiApiService.Errors.NO_NETWORK) {
                                Crouton.makeText(getActivity(), "Ne postoji internet konekcija.", Style.ALERT).show();
                            }
                            if (intent.getIntExtra("ERROR_KIND", 0) == BbiApiService.Errors.GENERAL_ERROR) {
                                // A general error shows the service's "message" extra. The string
                                // resource is the text used when the intent carries no extras.
                                if (intent.getExtras() != null) {
                                    Crouton.makeText(getActivity(), intent.getExtras().getString("message"), Style.ALERT).show();
                                } else {
                                    Crouton.makeText(getActivity(), getResources().getString(R.string.error_application), Style.ALERT).show();
                                }
                            }

                        } else if (strBroadcast.equals(BbiApiService.BroadcastsExtras.APPLICATION_SENT)) {
                            // On success a confirmation is shown, and onBackPressed then leaves
                            // the form. getActivity() is usable here because the receiver is only
                            // registered while the fragment is resumed.
                            Crouton.makeText(getActivity(), "Aplikacija uspješno poslana.", Style.CONFIRM).show();
                            getActivity().onBackPressed();
                        }
                    }
                }
            };

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiServiceFragmentBroadcastReceiver,
                    new IntentFilter("ba.bbi.service.BBI_API_SERVICE_BROADCAST"));
        }
    }

    /**
     * Runs on each send click. It rebuilds formFields for the current type, validates every field
     * and starts the service only when all of them pass.
     */
    public void onClickNext() {

        // Reads the type straight from the arguments, giving the same value as getApplicationType.
        String applicationType = getArguments().getString("applicationType");

        if (Applications.EVENT_APPLICATION.equals(applicationType)) {
            View form = getActivity().findViewById(R.id.event_application_form);

            // Index order: 0 date from, 1 date to, 2 time from, 3 time to, then type, organiser,
            // attendance, contact, phone, the field read as fsng, and other. getApplicationUrl
            // depends on exactly this order.
            formFields = new FormEditText[]{
                    (FormEditText) form.findViewById(R.id.event_date_edit_from),
                    (FormEditText) form.findViewById(R.id.event_date_edit_to),
                    (FormEditText) form.findViewById(R.id.event_time_edit_from),
                    (FormEditText) form.findViewById(R.id.event_time_edit_to),
                    (FormEditText) form.findViewById(R.id.event_type_edit),
                    (FormEditText) form.findViewById(R.id.event_event_org),
                    (FormEditText) form.findViewById(R.id.event_event_att),
                    (FormEditText) form.findViewById(R.id.event_event_contact),
                    (FormEditText) form.findViewById(R.id.event_edit_phone),
                    (FormEditText) form.findViewById(R.id.event_edit_el),
                    (FormEditText) form.findViewById(R.id.event_edit_other),
            };
        }
        // The parking, office and shop arrays follow the same contract. Their lengths (5, 7, 10)
        // equal one more than the highest index getApplicationUrl reads for each type.
        if (Applications.PARKING_APPLICATION.equals(applicationType)) {
            View form = getActivity().findViewById(R.id.parking_application_form);

            formFields = new FormEditText[]{
                    (FormEditText) form.findViewById(R.id.parking_credentials),
                    (FormEditText) form.findViewById(R.id.parking_address),
                    (FormEditText) form.findViewById(R.id.parking_phone),
                    (FormEditText) form.findViewById(R.id.parking_fax),
                    (FormEditText) form.findViewById(R.id.parking_email)
            };
        }
        if (Applications.OFFICE_APPLICATION.equals(applicationType)) {
            View form = getActivity().findViewById(R.id.office_application_form);

            formFields = new FormEditText[]{
                    (FormEditText) form.findViewById(R.id.office_place),
                    (FormEditText) form.findViewById(R.id.office_space),
                    (FormEditText) form.findViewById(R.id.office_period),
                    (FormEditText) form.findViewById(R.id.office_phone),
                    (FormEditText) form.findViewById(R.id.office_email),
                    (FormEditText) form.findViewById(R.id.office_contact),
                    (FormEditText) form.findViewById(R.id.office_other)
            };
        }
        if (Applications.SHOP_APPLICATION.equals(applicationType)) {
            View form = getActivity().findViewById(R.id.shop_application_form);

            formFields = new FormEditText[]{
                    (FormEditText) form.findViewById(R.id.shop_place),
                    (FormEditText) form.findViewById(R.id.shop_brand),
                    (FormEditText) form.findViewById(R.id.shop_category),
                    (FormEditText) form.findViewById(R.id.shop_space),
                    (FormEditText) form.findViewById(R.id.shop_floor),
                    (FormEditText) form.findViewById(R.id.shop_period),
                    (FormEditText) form.findViewById(R.id.shop_phone),
                    (FormEditText) form.findViewById(R.id.shop_email),
                    (FormEditText) form.findViewById(R.id.shop_contact),
                    (FormEditText) form.findViewById(R.id.shop_other)
            };
        }

        // Every field is validated so that all errors are shown at once
        boolean allValid = true;
        for (FormEditText field : formFields) {
            // testValidity is called before the && so it runs on every field, even after an
            // earlier failure. With the operands swapped, short-circuiting would skip the
            // remaining fields once one failed.
            allValid = field.testValidity() && allValid;
        }

        // The service gets the command, the parameter bundle, the POST verb and the endpoint URI
        // as intent data. Its answer comes back later as the local broadcast handled above.
        if (allValid) {
            Intent intent = new Intent(getActivity(), BbiApiService.class);
            intent.putExtra("command", BbiApiService.Commands.SEND_APPLICATION);
            intent.putExtra(HttpService.EXTRA_PARAMS, getApplicationUrl(applicationType));
            intent.putExtra(HttpService.EXTRA_HTTP_VERB, HttpService.POST);
            intent.setData(Uri.parse("https://www.mall.example/ajax/index.php?"));
            getActivity().startService(intent);
        }
    }

    /**
     * Shared by the two date listeners and the two time listeners, and it starts at the current
     * time. A date pick changes only the date fields and a time pick only hour and minute, so the
     * calendar always holds the latest choice of each.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Stores the picked date in the shared calendar and writes it, formatted, into the event
     * form's date-from field. It also applies the bottom padding to the form's ScrollView again.
     */
    private DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (getApplicationType().equals(Applications.EVENT_APPLICATION)) {
                EditText datefrom = (EditText) getActivity().findViewById(R.id.event_application_form).findViewById(R.id.event_date_edit_from);
                final ScrollView scroll = (ScrollView) getActivity().findViewById(R.id.event_application_form);
                scroll.setClipToPadding(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int navbar_height = Util.getNavigationBarHeight(getActivity());
                    scroll.setPadding(0, 0, 0, navbar_height);
                    scroll.setPadding(0, 0, 0, navbar_height);
                }
                updateDateLabel(datefrom);
            }

            // For the parking type this only reapplies the ScrollView padding. No text field is
            // updated.
            if (getApplicationType().equals(Applications.PARKING_APPLICATION)) {

                getActivity().findViewById(R.id.parking_application_form);
                final ScrollView scroll = (ScrollView) getActivity().findViewById(R.id.parking_application_form);
                scroll.setClipToPadding(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int navbar_height = Util.getNavigationBarHeight(getActivity());
                    scroll.setPadding(0, 0, 0, navbar_height);
                    scroll.setPadding(0, 0, 0, navbar_height);
                }
            }

        }

    };

    /**
     * Same as dateFrom, except the formatted date goes into the event form's date-to field.
     */
    private DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (getApplicationType().equals(Applications.EVENT_APPLICATION)) {

                EditText datefrom = (EditText) getActivity().findViewById(R.id.event_application_form).findViewById(R.id.event_date_edit_to);
                final ScrollView scroll = (ScrollView) getActivity().findViewById(R.id.event_application_form);
                scroll.setClipToPadding(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int navbar_height = Util.getNavigationBarHeight(getActivity());
                    scroll.setPadding(0, 0, 0, navbar_height);
                    scroll.setPadding(0, 0, 0, navbar_height);
                }
                updateDateLabel(datefrom);

            }
        }

    };

    /**
     * Sets only hour and minute in the shared calendar, so the date from the last date pick stays.
     * It then writes HH:mm into the event form's time-from field.
     */
    private TimePickerDialog.OnTimeSetListener timeFrom = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            if (getApplicationType().equals(Applications.EVENT_APPLICATION)) {

                EditText timefrom = (EditText) getActivity().findViewById(R.id.event_application_form).findViewById(R.id.event_time_edit_from);
                final ScrollView scroll = (ScrollView) getActivity().findViewById(R.id.event_application_form);
                scroll.setClipToPadding(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int navbar_height = Util.getNavigationBarHeight(getActivity());
                    scroll.setPadding(0, 0, 0, navbar_height);
                    scroll.setPadding(0, 0, 0, navbar_height);
                }
                updateTimeLabel(timefrom);

            }
        }
    };

    /**
     * Same as timeFrom, except the formatted time goes into the event form's time-to field.
     */
    private TimePickerDialog.OnTimeSetListener timeTo = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            if (getApplicationType().equals(Applications.EVENT_APPLICATION)) {

                EditText timeto = (EditText) getActivity().findViewById(R.id.event_application_form).findViewById(R.id.event_time_edit_to);
                final ScrollView scroll = (ScrollView) getActivity().findViewById(R.id.event_application_form);
                scroll.setClipToPadding(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int navbar_height = Util.getNavigationBarHeight(getActivity());
                    scroll.setPadding(0, 0, 0, navbar_height);
                    scroll.setPadding(0, 0, 0, navbar_height);
                }
                updateTimeLabel(timeto);

            }
        }
    };

    /**
     * Formats the whole shared calendar, but the pattern shows only day, month and year, so the
     * stored hour and minute never appear here. For example, day 5 with month index 2 gives
     * "05-03-" and then the four-digit year, because MM prints months counting from one.
     */
    private void updateDateLabel(EditText datefrom) {

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        datefrom.setText(sdf.format(calendar.getTime()));

    }

    /**
     * HH is the zero-padded 24-hour clock, so hour 9 and minute 5 give "09:05". The date parts of
     * the calendar are ignored.
     */
    private void updateTimeLabel(EditText timefrom) {

        String myFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        timefrom.setText(sdf.format(calendar.getTime()));

    }
}
