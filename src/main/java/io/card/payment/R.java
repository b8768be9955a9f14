package io.card.payment;

public final class R {
	public static final class drawable {
		public static final int cio_card_io_logo = 2130837668;
		public static final int cio_ic_amex = 2130837669;
		public static final int cio_ic_discover = 2130837670;
		public static final int cio_ic_jcb = 2130837671;
		public static final int cio_ic_mastercard = 2130837672;
		public static final int cio_ic_paypal_monogram = 2130837673;
		public static final int cio_ic_visa = 2130837674;
		public static final int cio_paypal_logo = 2130837675;
	}
}
