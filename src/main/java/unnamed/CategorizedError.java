/*
 * Base error carrying a category enum, a description and format arguments, with the domain
 * supplied by each subclass.
 */
package unnamed;

public abstract class CategorizedError implements ErrorInfo {
    private Enum _errorCategory;
    protected String _description;
    protected Object[] _errorArguments;

    public abstract String getDomain();

    /**
     * Called with no trailing arguments, _errorArguments becomes an empty array, not null.
     */
    public CategorizedError(Enum category, String description, Object... arguments) {
        this._errorCategory = category;
        this._description = description;
        this._errorArguments = arguments;
    }

    /**
     * Returns -1 for every subclass that does not override it.
     */
    public int getCode() {
        return -1;
    }

    public String getDescription() {
        return this._description;
    }

    public Enum<?> getErrorCategory() {
        return this._errorCategory;
    }

    public Object[] getErrorArguments() {
        return this._errorArguments;
    }
}
