package by.gov.welvavan.wso2.esb.example;

import org.apache.synapse.Mediator;
import org.apache.synapse.MessageContext;
import org.apache.synapse.commons.json.JsonUtil;
import org.apache.synapse.core.axis2.Axis2MessageContext;

/**
 * Does the ESB's part: name=value arguments set message properties, as a property mediator does;
 * any other argument names a class mediator, which is created and run, as a class mediator does.
 * Standard input is the JSON payload. Prints every property at the end.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        org.apache.axis2.context.MessageContext axis2Context = new org.apache.axis2.context.MessageContext();
        axis2Context.setProperty(JsonUtil.JSON_PAYLOAD, System.in);
        MessageContext mc = new Axis2MessageContext(axis2Context, null, null);

        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                mc.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
            } else {
                ((Mediator) Class.forName(arg).newInstance()).mediate(mc);
            }
        }

        for (Object name : mc.getPropertyKeySet()) {
            System.out.println(name + "=" + mc.getProperty((String) name));
        }
    }
}
