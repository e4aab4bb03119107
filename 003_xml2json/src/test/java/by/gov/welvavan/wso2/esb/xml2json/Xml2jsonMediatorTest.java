/*
 * Checks that the XML-to-JSON mediator converts the XML string in the response2 property into
 * indented JSON in custom.json_out.
 */
package by.gov.welvavan.wso2.esb.xml2json;

import static org.junit.Assert.assertEquals;

import org.apache.synapse.MessageContext;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.junit.Test;

public class Xml2jsonMediatorTest {

    @Test
    public void convertsResponse2ToIndentedJson() {
        MessageContext mc = new Axis2MessageContext(new org.apache.axis2.context.MessageContext(), null, null);
        mc.setProperty("response2", "<a><b>1</b><b>2</b><c>x</c></a>");

        new Xml2jsonMediator().mediate(mc);

        // Repeated b elements become an array, numeric text becomes bare numbers, c stays a
        // string, and nesting indents by four spaces.
        assertEquals("{\"a\": {\n    \"b\": [\n        1,\n        2\n    ],\n    \"c\": \"x\"\n}}",
                mc.getProperty("custom.json_out"));
    }
}
