package com.ibm.mmms.data;

import com.ibm.mmms.Constants;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Initializes the database for a schema export.
 *
 */
public class SchemaExporter {
	static final String copyright () { return Copyright.notice; }

	public static void main(String[] args) throws Exception {
    // Expects exactly two arguments: the configuration path and the database type.
    if( args.length != 2) {
      System.err.println("");
      return;
    }
    
    //Get the configuration path
    String path = args[0];
    
		Config.init(path);
		Config.env = Constants._schema;
    
    //Set the database type
    Config.dbtype = args[1];		
		
    //Setup the database with a random password for the HubAdmin account
    String randompw = "";
    // Concatenates 32 random ints into a password that is not printed or stored here.
    Random rng = new SecureRandom();
    for(int i = 0; i < 32; ++i)
      randompw += rng.nextInt();
		Database.init("HubAdmin", randompw, null);
		Database.closeConnection();		
	}
}
