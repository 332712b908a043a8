package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for Apache Cordova's CordovaActivity (Cordova is served only as an AAR): init() shows a
 * CordovaWebView and loads the plug-ins that res/xml/config.xml names
 * (&lt;feature name="..."&gt;&lt;param name="android-package" value="class"/&gt;&lt;/feature&gt;);
 * loadUrl shows a page in it.
 */
public class CordovaActivity extends Activity implements CordovaInterface {
    protected CordovaWebView appView;

    public void init() {
        appView = new CordovaWebView(this);
        loadPlugins();
        setContentView(appView.view);
    }

    public void loadUrl(String url) {
        appView.view.loadUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void loadPlugins() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser parser = getResources().getXml(id);
        try {
            String feature = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("feature".equals(parser.getName())) {
                    feature = parser.getAttributeValue(null, "name");
                } else if ("param".equals(parser.getName()) && feature != null
                        && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                    CordovaPlugin plugin = (CordovaPlugin) Class.forName(parser.getAttributeValue(null, "value"))
                            .getDeclaredConstructor().newInstance();
                    plugin.initialize(this, appView);
                    appView.plugins.put(feature, plugin);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("res/xml/config.xml: " + e.getMessage(), e);
        } finally {
            parser.close();
        }
    }
}
