// Stand-in for ksoap2 (not served here): writes bodyOut's properties as text elements and reads
// the text of the reply's first result element.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() {
        return bodyIn;
    }

    @Override
    public void write(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope").startTag(ENV, "Body");
        writer.setPrefix("", body.namespace);
        writer.startTag(body.namespace, body.name);
        for (Map.Entry<String, Object> p : body.properties.entrySet())
            writer.startTag(body.namespace, p.getKey()).text(String.valueOf(p.getValue())).endTag(body.namespace, p.getKey());
        writer.endTag(body.namespace, body.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
        writer.endDocument();
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Envelope > Body > operation response > result: the result's text is the response.
        int depth = 0;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // A fault's first inner text becomes the response here; ksoap2 stores a SoapFault
            // instead.
            if (parser.getEventType() == XmlPullParser.START_TAG && ++depth == 4) {
                bodyIn = parser.nextText();
                return;
            }
            if (parser.getEventType() == XmlPullParser.END_TAG) depth--;
        }
        throw new XmlPullParserException("No SOAP response in the reply");
    }
}
