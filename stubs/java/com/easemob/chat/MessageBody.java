// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// The content of a message; one subclass per message type.
package com.easemob.chat;

public abstract class MessageBody {
}
