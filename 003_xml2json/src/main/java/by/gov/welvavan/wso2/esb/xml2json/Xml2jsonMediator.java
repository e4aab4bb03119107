/*
 * Converts the XML string in message property "response2" into JSON text indented by four spaces
 * and stores it in property "custom.json_out".
 */
package by.gov.welvavan.wso2.esb.xml2json;

import org.apache.synapse.MessageContext;
import org.apache.synapse.mediators.AbstractMediator;
import org.json.JSONObject;
import org.json.XML;

public class Xml2jsonMediator extends AbstractMediator {
    public static final String CUSTOM_JSON = "custom.json_out";
    private static final int INDENTATION = 4;

    public boolean mediate(MessageContext messageContext) {

        // The property must hold a String; any other type makes this cast throw.
        String xml_input = (String) messageContext.getProperty("response2");
        JSONObject jsonObj = XML.toJSONObject(xml_input);
        String json = jsonObj.toString(INDENTATION);
        messageContext.setProperty(CUSTOM_JSON, json);

        // Returning true lets the mediation sequence continue.
        return true;
    }

}
