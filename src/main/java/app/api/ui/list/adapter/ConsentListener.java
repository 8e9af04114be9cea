package app.api.ui.list.adapter;

/**
 * Listener handed to ConsentAdapter by the agreement screen.
 */
public interface ConsentListener {
}
