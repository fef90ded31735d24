/*
 * Lets the user pick a region in up to three steps, country, province and city, with each step
 * shown by its own instance of this activity. Every instance parses the country tree from the
 * citys.xml asset, reads its level and selected parents from the intent, and fills a vertical list
 * with one row per entry. A row tap either opens the next level or, at the last level a province
 * allows, sets result code 2 with province and city extras and finishes. onActivityResult passes
 * that result up, so the chain of instances closes together.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.model.entity.Country;
import com.obdario.model.entity.Province;
import com.obdario.network.api.CityXmlParser;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.LocationItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SetAreaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container for the rows added by addLocationItem.
     */
    private LinearLayout regionList;
    /**
     * 0 lists countries, 1 lists the provinces of selectedCountry and 2 lists the cities of
     * selectedProvince.
     */
    private int level = 0;
    Button leftButton ;
    Button rightButton ;
    private Country selectedCountry;
    private Province selectedProvince;
    /**
     * Both lists start empty, so a missing parent leaves the screen with no rows rather than a
     * null list.
     */
    private ArrayList<Province> provinces=new ArrayList<Province>();
    private ArrayList<String> cityNames=new ArrayList<String>();
    private ArrayList<Country> countries;

    // 从assets中的citys.xml解析出国家、省份和城市
    private ArrayList<Country> loadCountries() throws IOException{
        // If the asset cannot be opened, the error is printed and an empty list is returned. For
        // input such as <country name="A"><province name="P"><city>X</city></province></country>
        // the result is country A holding province P with the city list [X].
        ArrayList<Country> countries = new ArrayList<Country>();
        InputStream inputStream;
        try {
            inputStream = getAssets().open("citys.xml");
        } catch (IOException e) {
            e.printStackTrace();
            inputStream = null;
        }
        if(inputStream != null){
            CityXmlParser cityXmlParser = new CityXmlParser(inputStream);
            // Scans until the end tag named countrys; each country start tag begins a nested read
            // of its provinces.
            do {
                cityXmlParser.next();
                if(cityXmlParser.getEventType() == XmlPullParser.START_TAG && cityXmlParser.getName().equals("country")){
                    Country country = new Country();
                    String countryName = cityXmlParser.getAttributeValue("name");
                    country.setCountry(countryName);
                    ArrayList<Province> provinceList = new ArrayList<Province>();
                    while (true) {
                        cityXmlParser.next();
                        String tagname = cityXmlParser.getName();
                        // Events without a name, such as text, are skipped at this level.
                        if(tagname == null){
                            continue;
                        }
                        if(cityXmlParser.getEventType() == XmlPullParser.START_TAG && tagname.equals("province")){
                            Province province = new Province();
                            String provinceName = cityXmlParser.getAttributeValue("name");
                            province.setProvince(provinceName);
                            ArrayList<String> cityList = new ArrayList<String>();
                            while (true) {
                                cityXmlParser.next();
                                String innerTagname = cityXmlParser.getName();
                                if(innerTagname == null){
                                    continue;
                                }
                                // City text is gathered from every text event until the next event
                                // named city, which is its end tag, so text split across several
                                // events is joined.
                                if(cityXmlParser.getEventType() == XmlPullParser.START_TAG && innerTagname.equals("city")){
                                    String cityTagname = cityXmlParser.getName();
                                    StringBuffer cityName = new StringBuffer("");
                                    int eventType = cityXmlParser.next();
                                    while(!cityTagname.equals(cityXmlParser.getName())){
                                        if(eventType == XmlPullParser.TEXT){
                                            String text = cityXmlParser.getText();
                                            cityName.append(text);
                                        }
                                        eventType = cityXmlParser.next();
                                    }
                                    String cityNameString = cityName.toString();
                                    if(cityNameString != null)
                                    {
                                        // A province is marked as having a third level only once a
                                        // city is read; a province with none keeps whatever the
                                        // flag held.
                                        province.setThreeLevelEnable(true);
                                        cityList.add(cityNameString);
                                    }
                                }else if(innerTagname.equals("province")) {
                                    province.setCityArray(cityList);
                                    provinceList.add(province);
                                    break;
                                }
                            }
                        }else if(cityXmlParser.getEventType() == XmlPullParser.END_TAG && tagname.equals("country")){
                            country.setProvinceArray(provinceList);
                            countries.add(country);
                            break;
                        }
                    }
                }
            } while (cityXmlParser.getEventType() != XmlPullParser.END_TAG || !cityXmlParser.getName().equals("countrys"));
            inputStream.close();

        }

        return countries;
    }

    @Override
    public void finish() {
            super.finish();
    }

    public void init(){
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.button_right);
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        regionList = (LinearLayout) findViewById(R.id.region_list);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.set_area_layout);
        init();
        // A missing level extra means 1, the province list.
        level = getIntent().getIntExtra("level", 1); //哪个级别的列表
        selectedCountry = (Country) getIntent().getSerializableExtra("region");
        selectedProvince = (Province) getIntent().getSerializableExtra("province");
        try {
            countries=loadCountries();
            // Without a country in the intent, the first parsed country is used.
            if(selectedCountry==null)
                selectedCountry=countries.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        switch (level) {
            case 0:
                try {
                    countries=loadCountries();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:{
                if(selectedCountry!=null)
                    provinces=selectedCountry.getProvinceArray();
            }
            break;
            // Cities are listed only when both a country and a province were passed in.
            case 2:
                if(selectedCountry!=null&&selectedProvince!=null)
                    cityNames=selectedProvince.getCityArray();
            break;
        }

        switch (level) {
            case 0:
                for (int i = 0; i < countries.size(); i++) {
                    addLocationItem(level, i, null, null);
                }
                break;
            case 1:
                for (int i = 0; i < provinces.size(); i++) {
                    addLocationItem(level, i, provinces.get(i).getProvince(), provinces.get(i));
                }
                break;
            case 2:
                for (int i = 0; i < cityNames.size(); i++) {
                    addLocationItem(level, i, cityNames.get(i), null);
                }
                break;
        }
    }

    /**
     * data is the row text for levels 1 and 2 and is null at level 0, where the name is read from
     * countries; province is non-null only at level 1.
     */
    private void addLocationItem(int level, final int index, String data, final Province province) {
        LocationItem locationItem = new LocationItem(this);
        locationItem.setGravity(Gravity.CENTER);
        switch (level) {
            case 0:
                Country country = countries.get(index);
                locationItem.contentText.setText(country.getCountry());
                if (index != countries.size() - 1) {
                }
                break;
            case 1:
                // Provinces without cities hide the arrow, since tapping one ends the selection
                // instead of opening another level.
                if (!province.isThreeLevelEnable()) {
                    locationItem.arrowIcon.setVisibility(View.INVISIBLE);
                }
                if (index != provinces.size() - 1) {
                }
                locationItem.contentText.setText(data);
                break;
            case 2:
                if (index != cityNames.size() - 1) {
                }
                locationItem.arrowIcon.setVisibility(View.INVISIBLE);
                locationItem.contentText.setText(data);
                break;
        }
        regionList.addView(locationItem);
        locationItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent regionIntent = new Intent(SetAreaActivity.this, SetAreaActivity.class);
                // Click handling keys on the activity's level field, which equals the level the
                // row was built with.
                switch (SetAreaActivity.this.level) {
                    case 0:
                        regionIntent.putExtra("level", 1);
                        // Level 0 records the tapped country and opens level 1 as a plain launch,
                        // not for a result.
                        selectedCountry = countries.get(index);
                        regionIntent.putExtra("region", selectedCountry);
                        launchActivity(regionIntent);
                        break;
                    case 1:
                        if (province != null) {
                            if (province.isThreeLevelEnable()) {
                                regionIntent.putExtra("level", 2);
                                regionIntent.putExtra("region", selectedCountry);
                                // index matches the provinces list, which is this country's
                                // province array, so the tapped province is the one passed on.
                                regionIntent.putExtra("province", (Serializable) selectedCountry.getProvinceArray().get(index));
                                startActivityForResultSafe(regionIntent, 2);
                            } else {
                                // With no cities, the country name goes in the province extra and
                                // the province name goes in the city extra.
                                Intent intent = new Intent(SetAreaActivity.this,UserBaseInfoActivity.class);
                                intent.putExtra("province", selectedCountry.getCountry());
                                intent.putExtra("city", province.getProvince());
                                SetAreaActivity.this.setResult(2, intent);
                                SetAreaActivity.this.finish();
                            }
                        }
                        break;
                    case 2:
                        Intent intent = new Intent(SetAreaActivity.this,UserBaseInfoActivity.class);
                        // At level 2 the extras hold the province name and the tapped city name.
                        intent.putExtra("province", selectedProvince.getProvince());
                        intent.putExtra("city", data);
                        SetAreaActivity.this.setResult(2, intent);
                        SetAreaActivity.this.finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is passed up. Any other result still finishes this instance, so
        // backing out of a child closes its parent too.
        if (resultCode == 2) {
            setResult(2, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;

            case R.id.button_right:
                // The right button returns result code 1 without any region extras.
                Intent intent = new Intent(SetAreaActivity.this, UserBaseInfoActivity.class);
                setResult(1, intent);
                finish();
                break;
        }
    }

}
