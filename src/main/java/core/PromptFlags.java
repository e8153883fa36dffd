package core;

/** Flags of the resume prompts. skipPrompts: while set, MainActivity starts no ad/promo prompt. */
public final class PromptFlags {
    /**
     * Volatile, so a write on one thread is seen by the next check on another.
     */
    public static volatile boolean skipPrompts;
}
