package com.dalvario.modules.finance.dagongloan.data;

import android.content.Context;
import android.util.Xml;

import com.dalvario.app.R;
import com.dalvario.modules.dagongloan.model.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读本地省市表(raw/citys: root/province/city, 名称为各标签的第一个属性), 省市的 id 即名称
 */
public class CityXmlParser {

    /**
     * Provinces come back in file order, with their cities in file order too. Parse errors and IO
     * errors go to the caller.
     */
    public static List<Province> parseProvinces(Context context) throws XmlPullParserException, IOException {
        List<Province> provinces = new ArrayList<Province>();
        InputStream in = context.getResources().openRawResource(R.raw.citys);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            Province province = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("province".equals(parser.getName())) {
                        province = new Province();
                        // The first attribute is read whatever its name is, and the same string
                        // serves as both id and name.
                        province.name = parser.getAttributeValue(0);
                        province.id = province.name;
                        provinces.add(province);
                    } else if ("city".equals(parser.getName()) && province != null) {
                        Province.City city = new Province.City();
                        city.name = parser.getAttributeValue(0);
                        city.id = city.name;
                        province.citys.add(city);
                    }
                }
                eventType = parser.next();
            }
        } finally {
            // The stream is closed here even when parsing throws.
            in.close();
        }
        return provinces;
    }
}
