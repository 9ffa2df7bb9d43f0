package tv.bus.model;

/** An answer of the TV core, posted on EventBus: the event name and its JSON text. */
public class TVBusEvent {
    public String event;
    public String result;

    public TVBusEvent(String event, String result) {
        this.event = event;
        this.result = result;
    }
}
