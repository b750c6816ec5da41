package app.bravalix.services.my.adorable.life.model;

/**
 * A state of get_states. Gson fills the fields from the keys of the same name.
 */
public class Model_State {
    private String state_id, state_name;

    public String getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }
}
