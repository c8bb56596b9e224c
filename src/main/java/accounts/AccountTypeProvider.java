package accounts;

/**
 * The accounts' types, as FragmentFactory.getCurrentAccount hands them on.
 */
public class AccountTypeProvider {
}
