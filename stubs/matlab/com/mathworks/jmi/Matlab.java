/*
 * MATLAB stand-in: MATLAB can't be had here. It takes the place of MATLAB's own class for
 * matlabcontrol: main connects back to the controlling program as MATLAB's "-r" code would, then
 * its thread plays MATLAB's, running the calls one at a time in one GNU Octave process kept for
 * the session (io package loaded, as MATLAB has xlsread built in).
 */
package com.mathworks.jmi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Matlab {
	static Thread thread;
	private static final BlockingQueue<Runnable> idle = new LinkedBlockingQueue<Runnable>();
	private static Writer toOctave;
	private static BufferedReader fromOctave;

	public static void main(String[] args) throws Exception {
		Matcher m = Pattern.compile("connectFromMatlab\\('([^']*)', *(\\d+)\\)").matcher(args[0]);
		if (!m.find())
			throw new IllegalArgumentException("no connectFromMatlab call in: " + args[0]);
		thread = Thread.currentThread();
		Process octave = new ProcessBuilder("octave-cli", "-q").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		toOctave = new OutputStreamWriter(octave.getOutputStream(), "UTF-8");
		fromOctave = new BufferedReader(new InputStreamReader(octave.getInputStream(), "UTF-8"));
		mtFevalConsoleOutput("pkg", new Object[] { "load", "io" }, 0);
		Method connect = Class.forName("matlabcontrol.MatlabConnector").getDeclaredMethod("connectFromMatlab", String.class, int.class);
		connect.setAccessible(true);
		connect.invoke(null, m.group(1), Integer.parseInt(m.group(2)));
		while (true)
			idle.take().run();
	}

	public static void whenMatlabIdle(Runnable r) {
		idle.add(r);
	}

	/**
	 * Calls the function in Octave. Arguments are strings, numbers and double matrices; each
	 * numeric result comes back as a double[] in column order: the array itself for one output,
	 * an Object[] for more, null for none. An Octave error is thrown with its message.
	 */
	public static Object mtFevalConsoleOutput(String name, Object[] args, int nargout) throws Exception {
		if (name.equals("exit")) {
			toOctave.write("exit\n");
			toOctave.flush();
			// lets the answer to the exit call reach the controlling program first
			Thread.sleep(500);
			System.exit(0);
		}
		if (name.equals("javaclasspath"))
			return nargout == 0 ? null : new String[0];
		StringBuilder outs = new StringBuilder();
		StringBuilder print = new StringBuilder();
		for (int k = 1; k <= nargout; k++) {
			outs.append(k > 1 ? ", " : "[").append("o").append(k).append(k == nargout ? "] = " : "");
			print.append(" printf('<<OUT'); printf(' %.17g', double(o").append(k).append(")); printf('\\n');");
		}
		StringBuilder call = new StringBuilder(name).append("(");
		for (int i = 0; args != null && i < args.length; i++)
			call.append(i > 0 ? ", " : "").append(literal(args[i]));
		toOctave.write("try, " + outs + call + ");" + print + " catch e, printf('<<ERR %s\\n', e.message); end, printf('<<END\\n');\n");
		toOctave.flush();
		List<Object> results = new ArrayList<Object>();
		String error = null;
		String line;
		while (!"<<END".equals(line = fromOctave.readLine())) {
			if (line == null)
				throw new Exception("Octave has ended");
			if (line.startsWith("<<ERR "))
				error = line.substring(6);
			if (line.startsWith("<<OUT")) {
				String items = line.substring(5).trim().replace("Inf", "Infinity");
				String[] item = items.isEmpty() ? new String[0] : items.split(" +");
				double[] values = new double[item.length];
				for (int i = 0; i < values.length; i++)
					values[i] = Double.parseDouble(item[i]);
				results.add(values);
			}
		}
		if (error != null)
			throw new Exception(error);
		return nargout == 0 ? null : nargout == 1 ? results.get(0) : results.toArray();
	}

	private static String literal(Object arg) {
		if (arg instanceof String)
			return "'" + ((String) arg).replace("'", "''") + "'";
		if (arg instanceof Number)
			return arg.toString();
		double[][] rows = arg instanceof double[] ? new double[][] { (double[]) arg } : (double[][]) arg;
		StringBuilder s = new StringBuilder("[");
		for (double[] row : rows) {
			for (double v : row)
				s.append(v).append(' ');
			s.append(';');
		}
		return s.append("]").toString();
	}
}
