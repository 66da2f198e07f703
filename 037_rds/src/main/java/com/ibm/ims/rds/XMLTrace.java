/*
 * Writes a per-thread XML trace of RDS calls. The static block fixes the level and the writer once
 * per class load, and currentTrace gives each thread its own instance. Entry and constructor calls
 * open an element that the matching exit call closes. Indentation follows each thread's nesting
 * depth, while all threads share one writer whose println calls are serialized.
 */
package com.ibm.ims.rds;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

//------------------------------------------------------------------------------
//  Class:        XMLTrace
//  Package:      com.ibm.ims.rds
//------------------------------------------------------------------------------

/**
 * Library trace of the RDS classes, written as nested XML elements. The level is read once from the
 * system property com.ibm.ims.rds.traceLevel (0, the default, is off); the trace goes to the file
 * named by com.ibm.ims.rds.traceFile, or to standard error. Callers test traceOn and libTraceLevel
 * before each call, so each thread's trace holds only the elements of the levels asked for.
 */
public class XMLTrace
{
   public static boolean       traceOn;
   public static int           libTraceLevel;
   /**
    * Null when tracing is off or the file cannot be opened; write assumes it is set, which holds
    * only when traceOn is true.
    */
   private static PrintWriter  traceWriter;
   private static final ThreadLocal<XMLTrace> traces = ThreadLocal.withInitial(XMLTrace::new);

   /**
    * Captured when the thread's instance is created, which happens in that thread on its first
    * currentTrace call.
    */
   private final String        threadName = Thread.currentThread().getName();
   private int                 depth;

   static
   {
      libTraceLevel = Integer.getInteger("com.ibm.ims.rds.traceLevel", 0).intValue();
      traceOn = libTraceLevel > 0;
      if(traceOn)
      {
         String fileName = System.getProperty("com.ibm.ims.rds.traceFile");
         try
         {
            // The writer flushes on each println, and a named file is appended to rather than
            // replaced.
            traceWriter = new PrintWriter(fileName == null ? new OutputStreamWriter(System.err) : new FileWriter(fileName, true), true);
         }
         catch(IOException e)
         {
            // A file that cannot be opened turns tracing off instead of failing class loading.
            traceOn = false;
         }
      }
   }

   //---------------------------------------------------------------------------
   //  Return the trace of the calling thread.
   //---------------------------------------------------------------------------

   public static XMLTrace currentTrace()
   {
      return traces.get();
   }

   public void logEntry(String method)
   {
      open("<entry method=\"" + escape(method) + "\" thread=\"" + escape(threadName) + "\">");
   }

   public void logExit(String method)
   {
      close("</entry><!-- " + escape(method) + " -->");
   }

   public void logConstructorEntry(String constructor)
   {
      open("<constructor name=\"" + escape(constructor) + "\" thread=\"" + escape(threadName) + "\">");
   }

   public void logConstructorExit(String constructor)
   {
      close("</constructor><!-- " + escape(constructor) + " -->");
   }

   public void logParm(String name, String value)
   {
      write("<parm name=\"" + escape(name) + "\">" + escape(value) + "</parm>");
   }

   public void logParm(String name1, String value1, String name2, String value2)
   {
      logParm(name1, value1);
      logParm(name2, value2);
   }

   public void logResult(String value)
   {
      write("<result>" + escape(value) + "</result>");
   }

   public void logResult(byte[] value)
   {
      // Two lowercase hex digits per byte, high nibble first: byte -1 gives ff and 0x3C gives 3c.
      StringBuffer hex = new StringBuffer();
      for(int i = 0; i < value.length; i++)
         hex.append(Character.forDigit((value[i] >> 4) & 0xF, 16)).append(Character.forDigit(value[i] & 0xF, 16));
      write("<result encoding=\"hex\">" + hex + "</result>");
   }

   public void logData(String name, String value)
   {
      write("<data name=\"" + escape(name) + "\">" + escape(value) + "</data>");
   }

   public void logEvent(String event)
   {
      write("<event>" + escape(event) + "</event>");
   }

   private void open(String element)
   {
      write(element);
      depth++;
   }

   private void close(String element)
   {
      // Decrementing first lines a closing tag up with its opening tag; an exit with no matching
      // entry stays at depth 0.
      if(depth > 0)
         depth--;
      write(element);
   }

   private void write(String element)
   {
      StringBuffer line = new StringBuffer();
      for(int i = 0; i < depth; i++)
         line.append("  ");
      line.append(element);
      // Keeps lines from different threads from interleaving within one println.
      synchronized(traceWriter)
      {
         traceWriter.println(line);
      }
   }

   private static String escape(String text)
   {
      if(text == null)
         return "null";
      // & is replaced first so that the & of the later entities is not escaped again; a<"b"
      // becomes a&lt;&quot;b&quot;.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }
}
