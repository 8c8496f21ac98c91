/*
 * Reads a text stream into one string and parses XML made of root, province and city elements into
 * a list of provinces, each holding its cities. readStream joins the lines of a stream, and its
 * result can be passed as a string to parseAreas. parseAreas walks pull-parser events and carries
 * the current province, city and city list from one event to the next. A start tag creates a model
 * and the matching end tag attaches it to its parent list, so a city must sit inside a province.
 */
package com.dalvario.dgq.util;

import com.dalvario.dgq.entity.CityModel;
import com.dalvario.dgq.entity.ProvinceModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AreaXmlParser {

    /**
     * Appends each line without its line break, so the result is the whole input on one line. The
     * reader uses the platform default charset. If a read fails, the text read so far is still
     * returned.
     */
    public StringBuffer readStream(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Exceptions raised while parsing are caught and printed here, so the caller gets whatever
     * provinces were finished before the error.
     */
    public List<ProvinceModel> parseAreas(String result) throws XmlPullParserException {
        List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
        ProvinceModel provinceModel = null;
        CityModel cityModel = null;
        List<CityModel> cityList = null;

        String tagName;
        try {
            // The string is encoded as UTF-8 and the parser is told utf-8, so both sides use the
            // same encoding.
            InputStream in = new ByteArrayInputStream(result.getBytes("UTF-8"));
            XmlPullParserFactory xppf;
            xppf = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = xppf.newPullParser();
            xpp.setInput(in, "utf-8");
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; the string literals are compared first, so a
                // null name matches no branch.
                tagName = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("root".equals(tagName)) {
                            // A root start tag replaces the list, so anything collected before it
                            // is dropped.
                            provinceList = new ArrayList<ProvinceModel>();
                        } else if ("province".equals(tagName)) {
                            // The name comes from the first attribute by position, whatever it is
                            // called; for province name="A", the name is A.
                            String name = xpp.getAttributeValue(0);
                            provinceModel = new ProvinceModel();
                            provinceModel.setProvince(name);
                            // A new city list for each province keeps cities grouped under the
                            // province that encloses them.
                            cityList = new ArrayList<CityModel>();
                        } else if ("city".equals(tagName)) {
                            String name = xpp.getAttributeValue(0);
                            cityModel = new CityModel();
                            cityModel.setCity(name);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (!"root".equals(tagName)) {
                            if ("province".equals(tagName)) {
                                // The province joins the result only at its end tag, after all of
                                // its cities have been added.
                                provinceModel.setCity_list(cityList);
                                provinceList.add(provinceModel);
                            } else if ("city".equals(tagName)) {
                                cityList.add(cityModel);
                            }
                        }
                        break;
                }
                eventType = xpp.next();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After a parse error this holds only the provinces whose end tags were reached.
        return provinceList;
    }
}
