/*
 * Shows a dialog that creates or edits one journal entry, whose kind is chosen by the position (0
 * to 4) of a type spinner. The constructor builds the views, wires the type spinner to swap unit
 * label, input type and sub-type list, and, when an existing event is passed, pre-fills value,
 * time and sub-type and locks the type spinner. Clicking the date-time text opens a second dialog
 * whose date picker writes into selectedDate; on dismiss that date and the time text are written
 * back. On save, the type position picks which task object is built from the entered value and the
 * parsed date-time.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.infinovo.china.android.R;

import app.ble.cgm.requests.AppPreferences;

import app.util.ReadingHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The layout must contain every id looked up below; the fields are public, so other code can read
 * or replace them while the dialog is open.
 */
public class JournalEventDialog extends Dialog {

    /**
     * Captured once when the dialog is built and not moved by this code, so the time picker below
     * always opens at the hour and minute of construction, not at the time shown in the text.
     */
    public Calendar calendar;
    /**
     * Bound each time the date-time dialog is opened and null until then; the dismiss listener
     * reads it to rebuild the date-time text.
     */
    public TextView timePickerText;
    /**
     * Holds text in the "yyyy/MM/dd HH:mm" pattern; it is the only source of the event time,
     * parsed again by AppPreferences.parseDateTime both when the picker opens and on save.
     */
    public TextView dateTimeText;
    /**
     * Date part as "yyyy/MM/dd" with zero-padded month and day, e.g. month 3 and day 7 become "03"
     * and "07"; seeded when the picker opens and replaced on every date change.
     */
    public String selectedDate;

    /**
     * Read once at construction; unitsOfMeasure 1 is treated as mg/dL and any other value as
     * mmol/L in the type listener and the save check.
     */
    public PatientSettings settings;

    /**
     * -1 means there is no sub-type to restore; pre-fill sets it from the edited event, and the
     * type listener applies it after it swaps in a fresh sub-type adapter, since selecting on the
     * old adapter would be lost.
     */
    public int savedSubtype = -1;
    /**
     * -1 for a new entry; pre-fill copies the edited event's dbId here.
     */
    public int eventDbId = -1;

    /**
     * A null journalEvent means a new entry; a non-null one drives the pre-fill block and stays
     * captured by the listeners below.
     */
    public JournalEventDialog(Context context, JournalEvent journalEvent) {
        super(context, R.style.InfinovoDialog);

        DateFormat.getDateTimeInstance();
        calendar = Calendar.getInstance();

        // Must run before any findViewById call, which would otherwise return null views.
        setContentView(R.layout.infinovo_dialog_layout);
        // The order of chart_items must match the positions 0 to 4 that the type listener, the
        // pre-fill block and the save switch all rely on.
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_item, getContext().getResources().getStringArray(R.array.chart_items));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Only the first sub-type list; the type listener replaces the adapter each time a type is
        // selected.
        final ArrayAdapter foodAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_item, getContext().getResources().getStringArray(R.array.food_type));
        foodAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        Spinner eventTypeSpinner = (Spinner) findViewById(R.id.event_type);
        final EditText valueInput = (EditText) findViewById(R.id.event_dialog_value);
        final TextView unitText = (TextView) findViewById(R.id.unit_textView);
        TextView currentTimeText = (TextView) findViewById(R.id.event_dialog_nowtime_value);
        final Spinner foodTypeSpinner = (Spinner) findViewById(R.id.food_event_type);
        dateTimeText = (TextView) findViewById(R.id.event_time_value);
        TextView timemillionsText = (TextView) findViewById(R.id.event_timemillions_value);
        settings = AppPreferences.getSettings(getContext());

        // Uses the default locale; the text it produces is what AppPreferences.parseDateTime is
        // later fed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        // Keeps at most one digit after the decimal point, prefixes a lone "." with "0"
        // and drops digits after a leading zero
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence constCharSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence constCharSequence, int i, int i1, int i2) {
                CharSequence charSequence = constCharSequence;
                if (charSequence.toString().contains(".")) {
                    // True when more than one character follows the dot; for "2.35" the length is
                    // 4 and the dot is at 1, so 4 - 1 - 1 = 2 and the text is cut to
                    // subSequence(0, 3), giving "2.3".
                    boolean isTwo = charSequence.length() - 1 - charSequence.toString().indexOf(".") > 1;
                    if (isTwo) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 1 + 1);
                        // setText fires onTextChanged again; the second pass finds one decimal and
                        // changes nothing, so the recursion stops there.
                        valueInput.setText(charSequence);
                        valueInput.setSelection(charSequence.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches exactly "." and turns it
                // into "0." with the cursor after the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    valueInput.setText(charSequence);
                    valueInput.setSelection(2);
                }

                // "05" is cut back to "0", while "0.5" is kept because its second character is the
                // dot.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        valueInput.setText(charSequence.subSequence(0, 1));
                        valueInput.setSelection(1);
                        // Returns at once because setText has already re-entered this watcher with
                        // the shortened text.
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // New entries default to the current time; pre-fill overwrites this for edits.
        dateTimeText.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        dateTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Instantiate builder variable
                e.b.c.j_2.a builder = new e.b.c.j_2.a(getContext());
                builder.d(R.layout.custom_date_time_dialog);

                final e.b.c.j_2 alertDialog = builder.e();
                // Fires on every dismiss, so however the date-time dialog is closed, the text
                // becomes selectedDate, a space, then the time text, keeping the "yyyy/MM/dd
                // HH:mm" form.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dateTimeText.setText(selectedDate + " " + timePickerText.getText());
                    }
                });
                // Starting from the current text makes the picker reopen at the previously chosen
                // date rather than at today.
                Date date = AppPreferences.parseDateTime(dateTimeText.getText().toString());

                Calendar c = Calendar.getInstance();
                c.setTime(date);
                final DatePicker datePicker = (DatePicker) alertDialog.findViewById(R.id.calendar_layout2);
                datePicker.setMaxDate(System.currentTimeMillis());
                // The lower bound is 1000 * 60 * 60 * 24 * 2 = 172,800,000 ms, i.e. two days back,
                // which still fits in an int.
                datePicker.setMinDate(System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 2));

                String month = String.valueOf((c.get(Calendar.MONTH) + 1));
                String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

                // Calendar.MONTH is zero-based, so values 0 to 8 are months 1 to 9 and get a
                // leading zero, e.g. MONTH 2 becomes "03".
                if( c.get(Calendar.MONTH) < 9) month = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.MONTH) +1).toString();
                if( c.get(Calendar.DAY_OF_MONTH) < 10) day = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.DAY_OF_MONTH)).toString();

                // Seeded from the parsed date, so closing the dialog without touching the picker
                // keeps the same day.
                selectedDate =
                        ReadingHelper.joinDate(new StringBuilder().append(c.get(Calendar.YEAR)).append("/").append(month), "/", day);

                datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String sYear = String.valueOf(year);
                        String sMonth = String.valueOf((monthOfYear + 1));
                        String sDay = String.valueOf(dayOfMonth);

                        Calendar currentDate = Calendar.getInstance();
                        Calendar selectedCalendar = Calendar.getInstance();
                        // The chosen day at 00:00 is compared with the present moment, so today
                        // itself never counts as future.
                        selectedCalendar.set(datePicker.getYear(),
                                datePicker.getMonth(), datePicker.getDayOfMonth(),0,0,0);

                        if(selectedCalendar.after(currentDate)){
                            // If date is selected from future, set current date
                            Calendar c = Calendar.getInstance();
                            // Re-initialising with this keeps the same listener attached after the
                            // picker is reset to today.
                            datePicker.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH), this);

                            sYear = String.valueOf(c.get(Calendar.YEAR));
                            sMonth = String.valueOf((c.get(Calendar.MONTH) + 1));
                            sDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                            if( c.get(Calendar.MONTH) < 9) sMonth = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.MONTH) +1).toString();
                            if( c.get(Calendar.DAY_OF_MONTH) < 10) sDay = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.DAY_OF_MONTH)).toString();

                        } else {
                            // Else it validates the past selection date below 3 days
                            Calendar prevSelectedCalendar = Calendar.getInstance();
                            // The limit is exactly three days before now, while the chosen day is
                            // taken at 00:00: at 10:00, the day three days back (00:00) is before
                            // the limit and resets to today, while the day two days back passes.
                            prevSelectedCalendar.add(Calendar.DATE, -3);

                            Calendar selectedCalendarTest = Calendar.getInstance();
                            selectedCalendarTest.set(datePicker.getYear(),
                                    datePicker.getMonth(), datePicker.getDayOfMonth(),0,0,0);

                            if (selectedCalendarTest.before(prevSelectedCalendar)) {
                                Calendar c = Calendar.getInstance();
                                datePicker.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH), this);
                                sYear = String.valueOf(c.get(Calendar.YEAR));
                                sMonth = String.valueOf((c.get(Calendar.MONTH) + 1));
                                sDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
                                if( c.get(Calendar.MONTH) < 9) sMonth = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.MONTH) +1).toString();
                                if( c.get(Calendar.DAY_OF_MONTH) < 10) sDay = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.DAY_OF_MONTH)).toString();
                            } else {
                                // Only a valid past day keeps the picked values, padded the same
                                // way as above.
                                if( monthOfYear < 9) sMonth = ReadingHelper.padNumber("0", (monthOfYear +1));
                                if( dayOfMonth < 10) sDay = ReadingHelper.padNumber("0", dayOfMonth);
                            }
                        }
                        // Always rebuilt with slashes so the dismiss listener produces text
                        // parseDateTime can read.
                        selectedDate = sYear +"/"+ sMonth +"/"+ sDay;
                    }
                });

                // Looked up per opening, since each click builds a new date-time dialog with its
                // own views.
                timePickerText = (TextView) alertDialog.findViewById(R.id.event_time_picker_txt);
                String hour = "" + c.get(Calendar.HOUR_OF_DAY);
                String minute = "" + c.get(Calendar.MINUTE);

                if(c.get(Calendar.HOUR_OF_DAY) < 10) {
                    hour = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.HOUR_OF_DAY)).toString();
                }
                if(c.get(Calendar.MINUTE) < 10) minute = ReadingHelper.prefixedBuilder("0").append(c.get(Calendar.MINUTE)).toString();

                // The concat binds to ":" first, so this is hour + ":" + minute, e.g. 9 and 5 give
                // "09:05".
                String current_time = hour +":"
                                .concat(minute);
                timePickerText.setText(current_time);

                timePickerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens in 24-hour mode at the hour and minute of the calendar field and
                        // receives timePickerText.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                                R.style.FragmentPickerPopup,
                                new TimePickerTextListener(timePickerText), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                    }
                });
            }
        });

        eventTypeSpinner.setAdapter(adapter);
        foodTypeSpinner.setAdapter(foodAdapter);
        // Spinners deliver the selected position to this listener once laid out, including the
        // position set by pre-fill, so unit, input type and sub-type list follow the pre-filled
        // type too.
        eventTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 2: whole numbers with the medic_type sub-types.
                if (i == 2) {
                    valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    foodTypeSpinner.setVisibility(View.VISIBLE);
                    unitText.setVisibility(View.VISIBLE);
                    unitText.setText(R.string.medic_unit_name);
                    ArrayAdapter foodAdapter = new ArrayAdapter<>(getContext(),
                            R.layout.spinner_item, getContext().getResources().getStringArray(R.array.medic_type));
                    foodAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    foodTypeSpinner.setAdapter(foodAdapter);
                    if (savedSubtype != -1) {
                        foodTypeSpinner.setSelection(savedSubtype);
                    }

                } else if (i == 0) {
                    unitText.setVisibility(View.VISIBLE);
                    foodTypeSpinner.setVisibility(View.VISIBLE);

                    unitText.setText(R.string.carbs_unit_name);
                    valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    ArrayAdapter foodAdapter = new ArrayAdapter<>(getContext(),
                            R.layout.spinner_item, getContext().getResources().getStringArray(R.array.food_type));
                    foodAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    foodTypeSpinner.setAdapter(foodAdapter);
                    if (savedSubtype != -1) {
                        foodTypeSpinner.setSelection(savedSubtype);
                    }
                } else if (i == 1) {
                    unitText.setVisibility(View.VISIBLE);
                    foodTypeSpinner.setVisibility(View.VISIBLE);
                    unitText.setText(R.string.insulin_unit_name);
                    // Position 1 is the only sub-type case that allows a decimal point, so the
                    // watcher's one-decimal limit applies here.
                    valueInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

                    ArrayAdapter insulinAdapter = new ArrayAdapter<>(getContext(),
                            R.layout.spinner_item, getContext().getResources().getStringArray(R.array.yid_type));
                    insulinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    foodTypeSpinner.setAdapter(insulinAdapter);
                    if (savedSubtype != -1) {
                        foodTypeSpinner.setSelection(savedSubtype);
                    }

                } else if (i == 3) {
                    unitText.setVisibility(View.VISIBLE);
                    foodTypeSpinner.setVisibility(View.VISIBLE);
                    unitText.setText(R.string.time_unit_name);
                    valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                    ArrayAdapter sportsAdapter = new ArrayAdapter<>(getContext(),
                            R.layout.spinner_item, getContext().getResources().getStringArray(R.array.sport_type));
                    sportsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    foodTypeSpinner.setAdapter(sportsAdapter);
                    if (savedSubtype != -1) {
                        foodTypeSpinner.setSelection(savedSubtype);
                    }

                } else {
                    // Position 4 and anything else: glucose, with no sub-type; mg/dL takes whole
                    // numbers and mmol/L allows decimals.
                    unitText.setVisibility(View.VISIBLE);
                    if (settings.unitsOfMeasure == 1) {
                        unitText.setText(R.string.mg_dL);
                        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        unitText.setText(R.string.mmol_L);
                        valueInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    }

                    foodTypeSpinner.setVisibility(View.GONE);
                }

                // Only new entries are cleared, so a value typed for one type is not carried into
                // another, while an edited event keeps its pre-filled value.
                if (journalEvent == null) {
                    valueInput.setText("");
                    valueInput.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        foodTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The instanceof checks are independent, each selecting the matching type position before
        // copying value, time, sub-type and dbId.
        if (journalEvent != null) {
            if (journalEvent instanceof PatientCarbsEvent) {
                Spinner eventTypeSpinnner = (Spinner) findViewById(R.id.event_type);
                eventTypeSpinnner.setSelection(0);
                PatientCarbsEvent patientCarbsEvent = (PatientCarbsEvent) journalEvent;
                valueInput.setText("" + AppPreferences.formatValue(patientCarbsEvent.getValue()));
                dateTimeText.setText(simpleDateFormat.format(new Date(patientCarbsEvent.timestamp)));
                savedSubtype = patientCarbsEvent.mealType;
                eventDbId = patientCarbsEvent.dbId;
            }
            if (journalEvent instanceof PatientInsulinEvent) {
                Spinner eventTypeSpinnner = (Spinner) findViewById(R.id.event_type);
                eventTypeSpinnner.setSelection(1);
                PatientInsulinEvent patientInsulinEvent = (PatientInsulinEvent) journalEvent;
                // Unlike the other kinds, the insulin value is shown as-is, without
                // AppPreferences.formatValue.
                valueInput.setText("" + patientInsulinEvent.getValue());
                dateTimeText.setText(simpleDateFormat.format(new Date(patientInsulinEvent.timestamp)));
                savedSubtype = Integer.valueOf(patientInsulinEvent.insulinType);
                eventDbId = patientInsulinEvent.dbId;
            }
            if (journalEvent instanceof PatientMedicationEvent) {
                Spinner eventTypeSpinnner = (Spinner) findViewById(R.id.event_type);
                eventTypeSpinnner.setSelection(2);
                PatientMedicationEvent patientMedicationEvent = (PatientMedicationEvent) journalEvent;
                valueInput.setText("" + AppPreferences.formatValue(patientMedicationEvent.getValue()));
                dateTimeText.setText(simpleDateFormat.format(new Date(patientMedicationEvent.timestamp)));
                savedSubtype = Integer.valueOf(patientMedicationEvent.medicationType);
                eventDbId = patientMedicationEvent.dbId;
            }
            if (journalEvent instanceof PatientSportsEvent) {
                Spinner eventTypeSpinnner = (Spinner) findViewById(R.id.event_type);
                eventTypeSpinnner.setSelection(3);
                PatientSportsEvent patientSportsEvent = (PatientSportsEvent) journalEvent;
                valueInput.setText("" + AppPreferences.formatValue(patientSportsEvent.getValue()));
                dateTimeText.setText(simpleDateFormat.format(new Date(patientSportsEvent.timestamp)));
                savedSubtype = Integer.valueOf(patientSportsEvent.sportType);
                eventDbId = patientSportsEvent.dbId;
            }
            if(journalEvent instanceof PatientNoCalibrationBg){
                Spinner eventTypeSpinnner = (Spinner) findViewById(R.id.event_type);
                eventTypeSpinnner.setSelection(4);
                PatientNoCalibrationBg glucoseEvent = (PatientNoCalibrationBg) journalEvent;
                // amount is read as mmol/L; for mg/dL it is multiplied by 18 and rounded up, e.g.
                // 5.55 becomes 99.9 and then "100".
                double amount = glucoseEvent.amount;

                int units = AppPreferences.getSettings(context).unitsOfMeasure; // 0 - mmol/L
                if (units != 0) {
                    amount *= 18;
                }
                // Both formats add a trailing space from the empty "%s"; Double.parseDouble trims
                // whitespace, so the save step still parses it.
                String value = units == 0 ? String.format(Locale.US, "%.1f %s", amount, "") :
                        String.format(Locale.US, "%d %s", ((int) Math.ceil(amount)), "");

                valueInput.setText(value +"");
                dateTimeText.setText(simpleDateFormat.format(new Date(glucoseEvent.timestamp)));
                eventDbId = glucoseEvent.dbId;
            }

            // The kind of an existing entry cannot be changed, so the save switch uses the
            // pre-filled position.
            findViewById(R.id.event_type).setEnabled(false);
            findViewById(R.id.event_type).setClickable(false);
        }

        findViewById(R.id.save_event_button).setOnClickListener(new SportsItemClickListener(this) {
            @Override
            public void onClick(View view) {
                String value = valueInput.getText().toString();

                // Each preference falls back to 0 when absent; the expiry is (42 + interval) times
                // the measurement interval, e.g. 5 and 3 give 47 * 3 = 141.
                long sessionInfoInMinutes = AppPreferences.getLongPref(getContext(), "communication_interval", 0);
                long sessionStartDateInMinutes = AppPreferences.getLongPref(getContext(), "current_measurement_interval", 0);
                long sessionStartTimeInMillis = AppPreferences.getLongPref(getContext(), "session_start_time", 0);
                long sessionExpirationDateInMinutes =
                        (42 + sessionInfoInMinutes) * sessionStartDateInMinutes;

                long sessionIndex = ReadingHelper.calculateTimeSpan(sessionInfoInMinutes,
                        TimeUnit.MINUTES.toSeconds(1),
                        sessionStartDateInMinutes, sessionExpirationDateInMinutes, sessionStartTimeInMillis);
                String transmitterId = AppPreferences.getPreferences(getContext())
                        .getString("transmitter_id_key", "");
                long sessionIndexInMinutes = TimeUnit.SECONDS.toMinutes(sessionIndex);
                long currentTimeInMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());

                // An empty value only shows a toast and leaves the dialog open; nothing is built
                // or posted.
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(getContext(), R.string.invalid_value, Toast.LENGTH_SHORT).show();
                } else {
                    int eventType = ((Spinner) findViewById(R.id.event_type)).getSelectedItemPosition(); // 0 - Food(carbs), 1 - Insulin, 2 - Medic, 3 - Sports, 4 - BG.
                    int subEventType = foodTypeSpinner.getSelectedItemPosition();
                    // The same parsed date-time gives both an ISO-style string with zone offset
                    // (default locale and time zone) and epoch milliseconds, so both always
                    // describe the same instant.
                    String eventDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(
                            AppPreferences.parseDateTime(dateTimeText.getText().toString()));

                    Calendar calendarValue = Calendar.getInstance();
                    calendarValue.setTime(AppPreferences.parseDateTime(dateTimeText.getText().toString()));
                    long dateInMillis = calendarValue.getTimeInMillis();

                    switch (eventType) {
                        case 0: {
                            final CarbsEventCallable carbsEventCallable = new CarbsEventCallable(this,
                                    value, eventDateTime, dateInMillis, transmitterId, sessionStartTimeInMillis, subEventType, context, journalEvent);
                            new h.a.s.e.c.o<>(carbsEventCallable)
                                    .s(h.a.v.a.c)
                                    .p();
                        }
                        break;
                        case 1: {
                            final InsulinEventCallable insulinEventCallable = new InsulinEventCallable(this,
                                    value, eventDateTime, dateInMillis, transmitterId, sessionStartTimeInMillis, subEventType, context, journalEvent);
                            new h.a.s.e.c.o<>(insulinEventCallable)
                                    .s(h.a.v.a.c)
                                    .p();
                        }
                        break;
                        case 2: {
                            EditText temp = valueInput;
                            final MedicationSaveTask medicationSaveTask = new MedicationSaveTask(this,
                                    value, temp, eventDateTime, dateInMillis, transmitterId, sessionStartTimeInMillis, subEventType, context, journalEvent);
                            new h.a.s.e.c.o<>(medicationSaveTask)
                                    .s(h.a.v.a.c)
                                    .p();
                        }
                        break;
                        case 3: {
                            final SaveSportsEventTask saveSportsEventTask = new SaveSportsEventTask(this,
                                    value, eventDateTime, dateInMillis, transmitterId, sessionStartTimeInMillis, subEventType, context, journalEvent);
                            new h.a.s.e.c.o<>(saveSportsEventTask)
                                    .s(h.a.v.a.c)
                                    .p();
                        }
                        break;
                        case 4: {
                            // Glucose is kept as hundredths of mmol/L: "5.5" in mmol/L gives 550,
                            // and "99" in mg/dL gives 9900 / 18 = 550; the int cast below
                            // truncates, so "100" mg/dL gives 555.
                            double bg = Double.parseDouble(value) * 100;

                            if(settings.unitsOfMeasure == 1){ // mg/dL
                                bg /= 18;
                            }
                            // 10 to 3000 hundredths is 0.1 to 30 mmol/L; outside it the bounds are
                            // shown in the user's unit, "0.1" to "30.0 mmol/L" or ceil(1.8) = "2"
                            // to "540 mg/dL", formatted in the default locale.
                            if(bg < 10 || bg > 3000){

                                double min = 0.1, max = 30;
                                String minimum;
                                if(AppPreferences.getSettings(getContext()).unitsOfMeasure == 0) // mmol/l
                                {
                                    minimum = String.format("%.1f %s", min, "");
                                } else{
                                min *= 18;
                                minimum = String.format("%d %s", ((int) Math.ceil(min)), "");
                            }

                                String maximum;
                                if(AppPreferences.getSettings(getContext()).unitsOfMeasure == 0) // mmol/l
                                {
                                    maximum = String.format("%.1f %s", max, getContext().getString(R.string.mmol_L));
                                } else{
                                max *= 18;
                                maximum = String.format("%d %s", ((int) Math.ceil(max)), getContext().getString(R.string.mg_dL));
                            }
                                valueInput.setError(getContext().getString(R.string.calibration_range_alert, minimum, maximum));
                                // Returning here skips the posting, the work request and the
                                // dismiss, so the dialog stays open with the error shown.
                                return;
                            }
                            final BgRecordSaveTask bgRecordSaveTask = new BgRecordSaveTask(this,
                                   (int) bg, eventDateTime,
                                   dateInMillis,
                                   transmitterId,
                                   sessionStartTimeInMillis,
                                   journalEvent);
                            new h.a.s.e.c.o<>(bgRecordSaveTask)
                                    .s(h.a.v.a.c)
                                    .p();
                        }
                        break;
                    }

                    // Reached for any non-empty value that is not stopped by the glucose range
                    // check: it posts Boolean.TRUE on the default EventBus, enqueues a
                    // WorkerUpdateRecord request and closes the dialog.
                    org.greenrobot.eventbus.EventBus.getDefault().post(Boolean.TRUE);
                    androidx.work.OneTimeWorkRequest requestUpdate = new androidx.work.OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build();
                    androidx.work.WorkManager.getInstance().enqueue(requestUpdate);
                    dismiss();
                }
            }
        });
    }
}
