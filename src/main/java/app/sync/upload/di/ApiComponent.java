/*
 * Empty interface implemented by ApiServiceProvider; it declares no members.
 */
package app.sync.upload.di;

public interface ApiComponent {

}
