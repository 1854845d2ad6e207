function out = nn_prediction(in_data, TrainSetPath)
%NN_PREDICTION Predicts the next time step's avg_15m from in_data = [avg_30s max_15m min_15m avg_15m].
%   The training set (columns avg_30s, max_15m, min_15m, avg_15m, a row per time step) trains a
%   feed-forward network with one tanh hidden layer on normalised inputs to map a row to the next
%   row's avg_15m, by batch gradient descent from a fixed start: the same input gives the same result.
data = xlsread(TrainSetPath);
X = data(1:end-1, 1:4);
y = data(2:end, 4);
n = size(X, 1);
mu = mean(X);
sd = std(X);
sd(sd == 0) = 1;
ym = mean(y);
ys = std(y);
if ys == 0, ys = 1; end
Xn = (X - repmat(mu, n, 1)) ./ repmat(sd, n, 1);
yn = (y - ym) / ys;
H = 5;
W1 = 0.5 * sin((1:H)' * (1:4));
b1 = zeros(H, 1);
W2 = 0.5 * cos(1:H);
b2 = 0;
rate = 0.1;
for epoch = 1:1000
	Z = tanh(Xn * W1' + repmat(b1', n, 1));
	e = Z * W2' + b2 - yn;
	dZ = (e * W2) .* (1 - Z .^ 2);
	W2 = W2 - rate * (e' * Z) / n;
	b2 = b2 - rate * mean(e);
	W1 = W1 - rate * (dZ' * Xn) / n;
	b1 = b1 - rate * mean(dZ)';
end
x = (in_data(1, 1:4) - mu) ./ sd;
out = (tanh(x * W1' + b1') * W2' + b2) * ys + ym;
