/*
 * Collects the postal address as the last signup step and submits it together with the fields
 * gathered earlier. onCreate finds the views, reads the earlier fields from the Intent bundle, and
 * then loads countries. Choosing a country loads its states, and choosing a state loads its
 * cities, each through Retrofit. Name-to-id maps are kept in countries, states and cities, and
 * each spinner shows the sorted names under a placeholder. The finish button checks the four text
 * fields, then the three spinners, adds the address keys to Api_Data and posts the whole map to
 * the register endpoint, ending in a dialog that leads to LoginActivity.
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;
import com.cynefen.admin.PENKRAFT.BaseURL.ApiInterface;
import com.cynefen.admin.PENKRAFT.Models.CityMessageItem;
import com.cynefen.admin.PENKRAFT.Models.Cityresponse;
import com.cynefen.admin.PENKRAFT.Models.CountryMessageItem;
import com.cynefen.admin.PENKRAFT.Models.CountryResponse;
import com.cynefen.admin.PENKRAFT.Models.Register_model;
import com.cynefen.admin.PENKRAFT.Models.StateMessageItem;
import com.cynefen.admin.PENKRAFT.Models.StateResponse;
import com.cynefen.admin.PENKRAFT.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class signup_address extends AppCompatActivity {
    private static final String TAG = "SignUPADRESS";
    ProgressBar progressBar;
    TextView tv_progress_text;
    Button signUp;
    ImageView close;
    /**
     * check_fields_nonEmpty tests these four in declaration order and reports only the first empty
     * one.
     */
    EditText ed_address, ed_address2, ed_road, ed_pincode;

    Spinner country;
    Spinner state;
    String[] country_names;
    /**
     * state_names and city_name each hold the single entry "-", used to reset the dependent
     * spinners; check_for_spinner treats "-" the same as an unchosen placeholder.
     */
    String[] state_names;
    String[] city_name;
    /**
     * Fields from the earlier signup step, read in getData_parcable; the finish handler adds
     * country, state, city, pincode, address and parent_name before sending.
     */
    Map<String, String> Api_Data;
    /**
     * Each map goes from display name to server id. countries is created once in init, while
     * states and cities are replaced by a new map on every fetch.
     */
    private Map<String, String> countries;
    private Map<String, String> states;
    private Map<String, String> cities;
    Spinner city;
    DatePickerDialog datePicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_address);
        // init finds the views that listeners and the fetch callbacks touch, so it must run before
        // them; fetching_countries comes last because its callback fills the country spinner.
        initialize();
        init();
        listeners();
        getData_parcable();
        fetching_countries();

    }

    private void listeners() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the task here drops every signup screen, so Back from login cannot
                // return to this form.
                Intent intent = new Intent(signup_address.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text fields are checked before the spinners, so only one error is shown per
                // click: the first empty field, or else the first unchosen spinner.
                EditText ed_field = check_fields_nonEmpty();
                if (ed_field != null) {
                    ed_field.setError("Field is Mendetory");
                    ed_field.startAnimation(shakeError());

                } else {
                    Spinner spin = check_for_spinner();
                    if (spin != null) {
                        // ArrayAdapter built with only a layout id needs that layout's root to be
                        // a TextView, so the selected view can be cast and given an error marker.
                        TextView errorText = (TextView) spin.getSelectedView();
                        errorText.findViewById(R.id.spinn);
                        errorText.setError("Mendetory");
                        errorText.startAnimation(shakeError());
                    } else {
                        /*
                     All the conditions are ok checked and the user is verified so no we will put the address of student
                     */
                        Api_Data.put("country", country.getSelectedItem().toString());
                        Api_Data.put("state", state.getSelectedItem().toString());
                        Api_Data.put("city", city.getSelectedItem().toString());
                        Api_Data.put("pincode", ed_pincode.getText().toString());
                        // The three address lines are joined with newlines into one value, e.g.
                        // "Flat 2", "Block B", "Main Rd" become "Flat 2\nBlock B\nMain Rd".
                        String address = ed_address.getText().toString() + "\n" +
                                ed_address2.getText().toString() + "\n" + ed_road.getText().toString();
                        Api_Data.put("address", address);
                        // put replaces any parent_name that came from the earlier step with an
                        // empty string.
                        Api_Data.put("parent_name", "");
                     /*
                     Make a signup request to server contained all the data
                     */
                        progressBar.setVisibility(View.VISIBLE);
                        tv_progress_text.setText("Finishing with Signup");
                        Log.d(TAG, "onClick: " + Api_Data);
                        /*
                       make a signup api call
                         */
                        make_signupCall(Api_Data);

                    }


                }

            }

            // Returns the first of country, state and city whose selection is still its
            // placeholder or "-", comparing case-insensitively, or null when all three are chosen.
            private Spinner check_for_spinner() {
                if (country.getSelectedItem().toString().equalsIgnoreCase("Select_country") ||
                        country.getSelectedItem().toString().equalsIgnoreCase("-")) {

                        /*
                    select country
                     */
                    return country;
                } else if (state.getSelectedItem().toString().equalsIgnoreCase("Select_state") ||
                        state.getSelectedItem().toString().equalsIgnoreCase("-")) {

                        /*
                    select state
                     */
                    return state;
                } else if (city.getSelectedItem().toString().equalsIgnoreCase("Select_city") ||
                        city.getSelectedItem().toString().equalsIgnoreCase("-")) {

                        /*
                    Select city
                     */
                    return city;
                }
                return null;
            }

            // Only emptiness is tested, so a field holding just spaces passes.
            private EditText check_fields_nonEmpty() {
                if (ed_address.getText().toString().isEmpty() || ed_address2.getText().toString().isEmpty()
                        || ed_road.getText().toString().isEmpty() || ed_pincode.getText().toString().isEmpty()) {
                    if (ed_address.getText().toString().isEmpty())
                        return ed_address;
                    else if (ed_address2.getText().toString().isEmpty())
                        return ed_address2;
                    else if (ed_road.getText().toString().isEmpty())
                        return ed_road;
                    else if (ed_pincode.getText().toString().isEmpty())
                        return ed_pincode;
                }
                return null;


            }
        });

    }

    /**
     * The caller passes Api_Data itself, so the map sent is the same object as signupData.
     */
    private void make_signupCall(Map<String, String> signupData) {
    /*
    get the response from signup api
     */
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.regsiter(Api_Data).enqueue(new Callback<Register_model>() {
            @Override
            public void onResponse(Call<Register_model> call, Response<Register_model> response) {
                // The progress state is cleared before the null check, so it also stops on HTTP
                // errors.
                progressBar.setVisibility(View.GONE);
                tv_progress_text.setText("");
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d(TAG, "SignUPADRESS_finish_onResponse: " + response.body().getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(signup_address.this);
                builder.setMessage(response.body().getMessage());
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(signup_address.this,LoginActivity.class));
                    }
                });
                // The dialog cannot be cancelled, so the only way out is ok, which starts
                // LoginActivity on top of the current stack without clearing it, unlike the close
                // button.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();


            }

            @Override
            public void onFailure(Call<Register_model> call, Throwable t) {
                Log.d(TAG, "SignUPADRESS_Finish_onFailure: " + t.fillInStackTrace());
                AlertDialog.Builder builder = new AlertDialog.Builder(signup_address.this);
                // Shows the throwable's toString; for a null body this reads like
                // "java.io.IOException: HTTP 500".
                builder.setMessage(String.valueOf(t.fillInStackTrace()));
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(signup_address.this,LoginActivity.class));
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


    }

    /**
     * Each retry from the failure dialog starts a fresh call. The countries map is never cleared,
     * so a repeated success writes the same keys again instead of adding duplicates.
     */
    private void fetching_countries() {
    /*
    retrofit call fetching all the countries
     */
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.fetch_countries().enqueue(new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<CountryMessageItem> response_data = response.body().getMessage();
 /*
 Mapping key and values to one another like india:1,US:2,Asia:3  etc Data coming from Api Server
  */
                for (int i = 0; i < response_data.size(); i++) {
                    CountryMessageItem item = response_data.get(i);
                    // If two items share a name, the later one's id wins, since the map holds one
                    // id per name.
                    countries.put(item.getCountryName(), item.getCountryId());
                }

                set_countries();
            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {

                Log.d(TAG, "Network_error: " + t.fillInStackTrace());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(signup_address.this);
                alertDialog.setMessage(" Connection error:  " + t.getMessage());
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("retry feching Countries", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetching_countries();
                    }
                });
                AlertDialog dialog = alertDialog.create();
                dialog.show();
            }
        });
    }


    private void set_countries() {
        // TreeSet sorts the names and drops duplicates, and the placeholder goes first so it is
        // the initial selection; keys {"India","France"} give ["Select_country","France","India"].
        List<String> labels = new ArrayList<String>(new TreeSet<>(countries.keySet()));
        labels.add(0, "Select_country");
        ArrayAdapter<String> countrys = new ArrayAdapter<>(this, R.layout.country_state_city_signup, labels);
        country.setAdapter(countrys);
        country.setPrompt("Select Country");
        /*
        On country selected listener
         */
        country_onSelect();
        // Hides the progress indicator that init showed while countries loaded.
        progressBar.setVisibility(View.GONE);
        tv_progress_text.setText("");


    }

    private void getData_parcable() {
        Bundle bundle = getIntent().getBundleExtra("Data");
        if (bundle != null) {
            // The previous screen must put a Serializable map under "Bundle_Data" inside a bundle
            // named "Data"; without that bundle, Api_Data stays null.
            Api_Data = (Map<String, String>) bundle.getSerializable("Bundle_Data");
            Log.d(TAG, "Mapped Data: " + Api_Data);
        }

    }

    public TranslateAnimation shakeError() {
        // The arguments move the view from its origin toward 5 px right and 5 px down.
        // CycleInterpolator(7) swings it back and forth seven times within 300 ms, ending where it
        // started.
        TranslateAnimation shake = new TranslateAnimation(0, 5, 0, 5);
        shake.setDuration(300);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }

    private void initialize() {
        /*
        countries are initialized Names
         */
        country_names = new String[]{"India", "Pakistan", "France", "ShriLanka"};
        state_names = new String[]{"-"};
        city_name = new String[]{"-"};
    }


    private void country_onSelect() {
        /*
        on country select listener
         */

        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder yields fetching_states("-1"), which resets state and city to
                // "-"; any other name is turned into its id through the countries map.
                if (!country.getSelectedItem().toString().equalsIgnoreCase("Select_country")) {
                    Log.d(TAG, "Selected value is : " + (countries.get(country.getSelectedItem().toString())));
                    fetching_states(countries.get(country.getSelectedItem().toString()));

                } else {

                /*
                select country so no need to select States
                 */
                    fetching_states("-1");


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * CountryId must be decimal integer text, because Integer.parseInt throws on anything else;
     * "-1" means no country is chosen.
     */
    private void fetching_states(String CountryId) {
        /*
         Make a Retrofit call and fetch the data for states and assign to adapter and pass to spinner
         */
        if (Integer.parseInt(CountryId) != -1) {
            progressBar.setVisibility(View.VISIBLE);
            tv_progress_text.setText("Fetching States");
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            apiInterface.fetch_state_by_country_id(CountryId).enqueue(new Callback<StateResponse>() {
                @Override
                public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    List<StateMessageItem> response_data = response.body().getMessage();
                    // A new map per country stops states of a previously chosen country from
                    // lingering.
                    states = new HashMap<String, String>();
                    for (int i = 0; i < response_data.size(); i++) {
                        StateMessageItem item = response_data.get(i);

                        states.put(item.getStateName(), item.getStateId());
                    }

                    set_data_Spinner_staes();
                }

                @Override
                public void onFailure(Call<StateResponse> call, Throwable t) {
                    Log.d(TAG, "onFailure_states: " + t.fillInStackTrace());
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(signup_address.this);
                    alertDialog.setMessage(" Connection error:  " + t.getMessage());
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("retry feching states", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The retry reuses the same captured CountryId, so it repeats the
                            // exact failed request.
                            fetching_states(CountryId);
                        }
                    });
                    AlertDialog dialog = alertDialog.create();
                    dialog.show();

                }
            });
        } else {
            // Both dependent spinners drop back to "-", so check_for_spinner flags state until a
            // real country is chosen.
            ArrayAdapter<String> state = new ArrayAdapter<>(signup_address.this, R.layout.country_state_city_signup, state_names);
            this.state.setAdapter(state);
            ArrayAdapter<String> city = new ArrayAdapter<>(getApplicationContext(), R.layout.country_state_city_signup, city_name);
            this.city.setAdapter(city);



        }
    }

    /**
     * Like set_countries, this sorts and deduplicates the names under a placeholder, then attaches
     * the state listener, replacing any listener set for an earlier country.
     */
    private void set_data_Spinner_staes() {

    /*
    fetch states and set to adapter and assign to spinner
     */
        List<String> state_name = new ArrayList<String>(new TreeSet<>(states.keySet()));
        state_name.add(0, "Select_state");
        ArrayAdapter<String> state = new ArrayAdapter<>(signup_address.this, R.layout.country_state_city_signup, state_name);
        this.state.setAdapter(state);
        progressBar.setVisibility(View.GONE);
        tv_progress_text.setText("");
        set_data_to_states();
    }

    private void set_data_to_states() {

    /*
    on state selected Make a network call and fetch cities call
     */

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    /*
    Fetch cities
     */
                if (!state.getSelectedItem().toString().equalsIgnoreCase("Select_state")) {
                    Log.d(TAG, "Selected" + state.getSelectedItem().toString() + " value of state  is :::: " + (states.get(state.getSelectedItem().toString())));
                    fetching_cities(states.get(state.getSelectedItem().toString()));
                } else {
                    ArrayAdapter<String> city = new ArrayAdapter<>(getApplicationContext(), R.layout.country_state_city_signup, city_name);
                    signup_address.this.city.setAdapter(city);
                }
            }

            // Declared inside the listener so the retry dialog can call it again with the same
            // state_id.
            private void fetching_cities(String state_id) {
        /*
        get the state_id and fetch cities by state id
         */
                progressBar.setVisibility(View.VISIBLE);
                tv_progress_text.setText("Fetching Cities");
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                apiInterface.fetch_city_by_state_id(state_id).enqueue(new Callback<Cityresponse>() {
                    @Override
                    public void onResponse(Call<Cityresponse> call, Response<Cityresponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        List<CityMessageItem> response_data = response.body().getMessage();
                        // A fresh map for each state keeps cities of an earlier state out of the
                        // lookup.
                        cities = new HashMap<String, String>();
                        for (int i = 0; i < response_data.size(); i++) {
                            CityMessageItem item = response_data.get(i);
                            cities.put(item.getCityName(), item.getCityId());
                        }
                        // Inside the Callback this name resolves to its own method below, which
                        // fills the city spinner, not the outer method that fills states.
                        set_data_Spinner_staes();
                    }

                    private void set_data_Spinner_staes() {

    /*
    set cities to adapter and assign to spinner
     */
                        List<String> city_name = new ArrayList<String>(new TreeSet<>(cities.keySet()));
                        city_name.add(0, "Select_city");
                        ArrayAdapter<String> city = new ArrayAdapter<>(signup_address.this, R.layout.country_state_city_signup, city_name);
                        signup_address.this.city.setAdapter(city);
                        progressBar.setVisibility(View.GONE);
                        tv_progress_text.setText("");
                    }

                    @Override
                    public void onFailure(Call<Cityresponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.fillInStackTrace());
                        // A failure here shows both a Toast and a retry dialog with the same
                        // message.
                        Toast.makeText(signup_address.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(signup_address.this);
                        alertDialog.setMessage(" Connection error:  " + t.getMessage());
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("retry feching cities", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fetching_cities(state_id);
                            }
                        });
                        AlertDialog dialog = alertDialog.create();
                        dialog.show();
                    }
                });


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void init() {
        getSupportActionBar().hide();
        tv_progress_text = findViewById(R.id.tv_progress);
        close = findViewById(R.id.img_close);
        signUp = findViewById(R.id.Btn_finish);
        /*
         Spinner country ,state,city
          */
        country = findViewById(R.id.spinner_country);
        state = findViewById(R.id.spinner_state);
        city = findViewById(R.id.spinner_city);


        // Only countries is created here; states and cities are first created by their fetch
        // callbacks.
        countries = new HashMap<>();

         /*
        edittexts
         */
        ed_address = findViewById(R.id.ed_address);
        ed_address2 = findViewById(R.id.ed_address2);
        ed_road = findViewById(R.id.ed_street);
        ed_pincode = findViewById(R.id.ed_pincode);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Visible from the start so the wait for the country list is shown; set_countries hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        tv_progress_text.setText("Fetching Countries");


    }

    /**
     * Replaces the default Back action, so Back never closes the form directly. "continue" only
     * dismisses the dialog and keeps every entry, while "back to login" starts LoginActivity
     * without finishing this screen.
     */
    @Override
    public void onBackPressed() {
        /*
        cancelsignup alert
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(signup_address.this);
        builder.setMessage("Cancel Signup?");
        builder.setCancelable(false);
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /*
                Continue with signup dont delete any data
                 */

                dialog.dismiss();
            }
        });
        /*
        go back to Login class
         */
        builder.setNegativeButton("back to login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(signup_address.this, LoginActivity.class));


            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
