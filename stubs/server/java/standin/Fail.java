// Part of the server stand-in: an error reply in the app's envelope, {"type":code,"msg":message}.
package standin;

public class Fail extends RuntimeException {
	public final String type;
	public final Object msg;

	public Fail(String type, Object msg) {
		super(type + " " + msg);
		this.type = type;
		this.msg = msg;
	}
}
