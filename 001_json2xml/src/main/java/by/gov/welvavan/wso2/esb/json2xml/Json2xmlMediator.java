/*
 * Reads the message's JSON payload, rewrites its dates from yyyy-MM-dd to dd.MM.yyyy, then parses
 * it into nested maps to normalise the "Application" object. Document formats are cut to their
 * MIME subtype, and missing sections are added as empty objects. The reworked JSON is converted to
 * XML and stored on the message context as a property. Dates are rewritten in the raw text before
 * parsing, so any matching substring in any key or value is changed.
 */
package by.gov.welvavan.wso2.esb.json2xml;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.synapse.MessageContext;
import org.apache.synapse.commons.json.JsonUtil;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.apache.synapse.mediators.AbstractMediator;
import org.json.JSONObject;
import org.json.XML;

public class Json2xmlMediator extends AbstractMediator {

    /**
     * Property key under which mediate stores the generated XML string.
     */
    private static final String CUSTOM_XML = "custom.xml_out";

    @Override
    public boolean mediate(MessageContext mc) {

        // The cast assumes an Axis2-backed context; any other MessageContext implementation fails
        // here with ClassCastException.
        String jsonPayloadToString = JsonUtil.jsonPayloadToString(((Axis2MessageContext) mc).getAxis2MessageContext());

        jsonPayloadToString = formatDate(jsonPayloadToString);

        ObjectMapper mapper = new ObjectMapper();

        try {
            Map<String, Object> requestMap = mapper.readValue(jsonPayloadToString, Map.class);

            // Top-level "Application" must be present, otherwise jsonMap is null and the next line
            // throws NullPointerException.
            Map<String, Object> jsonMap = (Map<String, Object>) requestMap.get("Application");
            List<Map> commonDocs = (List<Map>) jsonMap.get("documents");


            if (commonDocs != null) {

                // keep only the subtype of the MIME format, e.g. "application/pdf" -> "pdf"
                commonDocs.forEach(d -> {
                    String typeValue = d.get("format").toString();
                    // A format without a slash gives indexOf of -1, so substring(0) keeps the
                    // whole value.
                    d.put("format", typeValue.substring(typeValue.indexOf("/") + 1));
                });
            }

            // make sure the optional sections are present as empty elements in the XML
            if (!jsonMap.containsKey("transports")) {
                jsonMap.put("transports", new HashMap<>());
            }

            if (!jsonMap.containsKey("checkpoints")) {
                jsonMap.put("checkpoints", new HashMap<>());
            }

            // A missing payment becomes {"documents":{"doc":{}}}, so the nested elements appear
            // even when there is no payment data.
            if (!jsonMap.containsKey("payment")) {
                Map<String, Object> paymentMap = new HashMap<>();
                Map<String, Object> documents = new HashMap<>();

                documents.put("doc", new HashMap<>());
                paymentMap.put("documents", documents);

                jsonMap.put("payment", paymentMap);
            }

            // Both "customers" and its "customer" entry are required; either missing throws
            // NullPointerException, which the IOException handler does not catch.
            Map<String, Object> customer = (Map<String, Object>) ((Map<String, Object>) jsonMap.get("customers")).get("customer");
            List<Map> customerDocs = (List<Map>) customer.get("documents");

            if (customerDocs != null) {
                customerDocs.forEach(d -> {
                    String typeValue = d.get("format").toString();
                    d.put("format", typeValue.substring(typeValue.indexOf("/") + 1));
                });
            }

            if (!customer.containsKey("childrens")) {
                customer.put("childrens", new HashMap<>());
            }

            jsonPayloadToString = mapper.writeValueAsString(requestMap);

        } catch (IOException e) {
            // Only Jackson read and write failures land here; they are rethrown unchecked, which
            // aborts mediation.
            throw new RuntimeException("Error while convert json to map " + e);
        }

        JSONObject jsonBody = new JSONObject(jsonPayloadToString);
        jsonBody.toString().replace("\"", "\\\"");

        String xml = XML.toString(jsonBody);

        mc.setProperty(CUSTOM_XML, xml);

        // Returning true lets the mediation sequence continue.
        return true;
    }

    // rewrites every yyyy-MM-dd date in the payload as dd.MM.yyyy
    private String formatDate(String formattedString) {
        String regex = "(\\d{4}-\\d{2}-\\d{2})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(formattedString);

        while (matcher.find()) {


            try {
                // strict parsing, so an out-of-range month or day throws instead of rolling over
                SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
                oldFormat.setLenient(false);
                Date date = oldFormat.parse(matcher.group(1));
                SimpleDateFormat newFormat = new SimpleDateFormat("dd.MM.yyyy");
                // String.replace rewrites every occurrence of this date text at once, so a
                // repeated date is handled on its first match. The matcher keeps scanning the
                // original string, so later finds of the same date change nothing.
                formattedString = formattedString.replace(matcher.group(1), newFormat.format(date));
            } catch (ParseException e) {
                throw new RuntimeException("Error parsing date " + matcher.group(1) + " " + e);
            }
        }

        return formattedString;
    }
}
