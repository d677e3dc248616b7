/*
 * Wraps a value that may be absent, with null standing for absence, so of(null) behaves exactly
 * like empty().
 */
package app.util;

import androidx.annotation.NonNull;

import java.util.NoSuchElementException;

/*
 * Holds a value that may be absent.
 */
public class OptionalValue<T>
{

    private T value;

    private OptionalValue()
    {
        this.value = null;
    }

    public T get()
    {
        if (value == null)
        {
            throw new NoSuchElementException("No value present");
        } else
        {
            return value;
        }
    }


    public void ifPresent(ValueConsumer<T> lambda) {
        if (value != null)
        {
            // The consumer is not called at all when the value is absent.
            lambda.apply(this.value);
        }
    }

    /**
     * Prints as Some(value) using the value's own toString, or None when absent.
     */
    @Override
    @NonNull
    public String toString()
    {
        if (isPresent())
        {
            return "Some(" + this.value + ")";
        } else
        {
            return "None";
        }
    }

    private OptionalValue(T value)
    {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> empty()
    {
        // Uses the raw type, hence the suppressed unchecked warning; the result fits any T.
        return new OptionalValue();
    }

    public static <T> OptionalValue<T> of(T value)
    {
        return new OptionalValue(value);
    }

    public boolean isPresent()
    {
        return value != null;
    }

    public interface ValueConsumer<T>
    {
        void apply(T value);
    }

}
