/*
 * Stand-in for the gateway's deployment utility, which registers a web service with the SOAP
 * gateway of 019_gateway (com.ibm.ims.gateway.soap.IMSSOAPParser) in the folder the gateway runs in:
 * it adds the service's settings to services.dat (a serialized Hashtable from the service's "urn:"
 * namespace to a Hashtable of HOSTNAME, PORTNUMBER, DATASTORE, RACFUSERID, RACFPASSWORD,
 * RACFGROUPID, LANGUAGE) and copies the service's correlation file there as <namespace>.xml.
 *
 * Usage: ServicesFile <folder> <urn:namespace> <correlation file> KEY=VALUE...
 */
package standin.gateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

public class ServicesFile {

    public static void deploy(File dir, String urn, File correlation, Hashtable<String, String> settings)
            throws IOException, ClassNotFoundException {
        dir.mkdirs();
        File file = new File(dir, "services.dat");
        Hashtable<String, Object> services = new Hashtable<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                services = (Hashtable<String, Object>) in.readObject();
            }
        }
        services.put(urn, settings);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(services);
        }
        Files.copy(correlation.toPath(), new File(dir, urn.substring(4) + ".xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    public static void main(String[] args) throws Exception {
        Hashtable<String, String> settings = new Hashtable<>();
        for (int i = 3; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            settings.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        deploy(new File(args[0]), args[1], new File(args[2]), settings);
        System.out.println("deployed " + args[1] + " to " + new File(args[0], "services.dat"));
    }
}
