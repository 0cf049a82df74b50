package app.loader;

/**
 * T is chosen per call, so one loader can return any type its factories create.
 */
public interface Loader {
    
    /**
     * Loads data from a factory.
     *
     * @param <T>     The type of the data.
     * @param factory The factory.
     * @return The loaded data.
     */
    <T> T load(Factory<T> factory);
    
    /**
     * A factory that creates data.
     *
     * @param <T> The type of the data.
     */
    interface Factory<T> {
        
        /**
         * Creates the data.
         *
         * @return The data.
         */
        T create();
        
    }
    
}
