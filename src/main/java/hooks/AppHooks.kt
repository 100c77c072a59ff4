package hooks

/** Marks the activity that hosts the app's screens. */
interface AppHooks
