package accounts;

/**
 * Provides the account types of the current account.
 */
public class AccountTypeProvider {
}
