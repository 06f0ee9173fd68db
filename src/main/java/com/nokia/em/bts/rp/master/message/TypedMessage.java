/*
 * Message subclass whose type name is a class-wide constant, built once in the static initializer
 * and returned by getTypeName. Both constructors pass the transaction id, and optionally a
 * listener, straight through to Message.
 */
package com.nokia.em.bts.rp.master.message;

public class TypedMessage extends Message {

	private static final String typeName;
	
	public TypedMessage(int transactionId) {
		super(transactionId);
	}
	
	public TypedMessage(int transactionId, Message.MessageListener listener) {
		super(transactionId, listener);
	}

	@Override
	public String getTypeName() {
		return typeName;
	}
	static{
		// the constant is stored XOR-encoded and decoded once at class load
		char[] cArray = "".toCharArray();
		for (int i = 0, length = cArray.length; i < length; i++){
			cArray[i] ^= (i % 5) == 0 ? 59 : ((i % 5) == 1 ? 72 : ((i % 5) == 2 ? 63 : ((i % 5) == 3 ? 6 : 72)));
		}
		typeName = new String(cArray).intern();
	}
	
}
