package belnetor.dma.models.obj_.pjsip;

import java.util.ArrayList;

/**
 * This is a wrapper class to store group calls.
 *  A group call is a conversation with several call members.
 *  It can be either:
 *      - An Outgoing Conversation, in which there is only ONE call.
 *      - An Incoming Conversation, in which there is as well only ONE call.
 *      - An in call conversation, in which there are 1 or more calls.
 */
public class SipGroupCall {

    private ArrayList<SipSingleCall> calls;

    /**
     * The 4 is only an initial capacity, not a limit on participants.
     */
    public SipGroupCall() {
        calls = new ArrayList<>(4);
    }

    /**
     * Appends without checking ids, so duplicates can end up in the list.
     */
    public void addCalls(ArrayList<SipSingleCall> calls) {
        this.calls.addAll(calls);
    }

    /**
     * SipSingleCall is an inner class, so this instance becomes its enclosing owner.
     */
    public void addNewUserToCall(int id, SipCallType type) {
        calls.add(new SipSingleCall(id, type));
    }

    public void clearAppCall() {
        calls.clear();
    }

    public boolean containsTheCall(int id) {
        for (SipSingleCall call : calls) {
            if (call.getId() == id) return true;
        }
        return false;
    }

    /**
     * Returns the internal list itself. Changes made by the caller alter this group.
     */
    public ArrayList<SipSingleCall> getCalls() {
        return calls;
    }

    public ArrayList<Integer> getCallsId() {
        ArrayList<Integer> callIds = new ArrayList<>();
        for (SipSingleCall call : calls) {
            callIds.add(call.getId());
        }
        return callIds;
    }

    public boolean isEmpty() {
        return calls.isEmpty();
    }

    /**
     * True only when the group holds exactly one call and that call is INCOMING. An empty group
     * gives false.
     */
    public boolean isIncomingCall() {
        if (calls.size() == 1) {
            return calls.get(0).isIncomingCall();
        }
        return false;
    }

    /**
     * sipCallId is unboxed for the comparison, so null throws NullPointerException.
     */
    public void removeUserToCall(Integer sipCallId) {
        for (SipSingleCall call : calls) {
            if (call.getId() == sipCallId) {
                calls.remove(call);
                // The loop must stop right after removal. Continuing to iterate would throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Has no break, so every call with this id becomes IN_CALL. An unknown id changes nothing.
     */
    public void setCallTypeAsInCall(int sipCallId) {
        for (SipSingleCall call : calls) {
            if (call.getId() == sipCallId) {
                call.setType(SipCallType.IN_CALL);
            }
        }
    }

    /**
     * Updates the ID of an outgoing call. This is only performed for outgoing conversations,
     *  which only have one call at a time, hence calls.size() == 1
     *
     * @param sipCallId new id for the call
     * @return true if the call Id has been successfully updated, false otherwise.
     */
    public boolean updateOutgoingCallId(int sipCallId) {
        // Leaves the group unchanged when it holds zero or several calls, or when the single call
        // is not OUTGOING.
        if (calls.size() == 1) {
            if (calls.get(0).isOutgoingCall()) {
                calls.get(0).setId(sipCallId);
                return true;
            }
        }
        return false;
    }

    public enum SipCallType {
        INCOMING,
        OUTGOING,
        IN_CALL
    }

    /**
     * Class for holding info on an individual call. This is for keeping track of several IDs
     * of calls.
     */
    public class SipSingleCall {

        private SipCallType type;
        private int id;

        public SipSingleCall(int id, SipCallType type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public boolean isIncomingCall() {
            return type == SipCallType.INCOMING;
        }

        public boolean isOutgoingCall() {
            return type == SipCallType.OUTGOING;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(SipCallType type) {
            this.type = type;
        }
    }
}
